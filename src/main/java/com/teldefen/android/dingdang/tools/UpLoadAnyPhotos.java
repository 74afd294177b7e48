/*
 * Uploads every photo in a caller-supplied map one at a time and replaces each entry's value with
 * the URL the server returns. upLoadAnyImage sends the first request. Each success stores the URL
 * under mCurrent and posts an UploadAnyImageEvent. onEventMainThread answers that event by sending
 * the next entry or, once the iterator is spent, by posting an UploadOverAnyImageEvent that
 * carries the same map. Because mIterator and mCurrent are shared by these steps, one request is
 * in flight per instance, and upLoadAnyImage must be called once to start the chain.
 */
package com.teldefen.android.dingdang.tools;

import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.UpLoadImageData;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;

public class UpLoadAnyPhotos {

    /**
     * Walks the entry set of mUplodPhotos and is advanced only when a request is sent.
     */
    private Iterator mIterator;
    private HashMap<String, String> mUplodPhotos;
    /**
     * Key of the entry whose request is in flight; onSuccess writes the returned URL under it.
     */
    private String mCurrent ;

   public  UpLoadAnyPhotos(HashMap<String, String> uploadPhotos){
        mUplodPhotos = uploadPhotos;
        mIterator = mUplodPhotos.entrySet().iterator();
        // Registered here and unregistered only after the last upload. With an empty map,
        // upLoadAnyImage goes straight to the completion event.
        EventBus.getDefault().register(this);
    }


    Client.HttpLisener lisener = new Client.HttpLisener() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
            UpLoadImageData upLoadImageData = (UpLoadImageData) basedata ;
            // The key already exists, so put only replaces a value and does not invalidate
            // mIterator.
            mUplodPhotos.put(mCurrent ,upLoadImageData.getUrl());
            EventBus.getDefault().post(new UploadAnyImageEvent());
        }

        @Override
        public void onError(BaseData basedata) {
            // The chain stops: the user is told, and nothing half uploaded is handed on.
            EventBus.getDefault().unregister(UpLoadAnyPhotos.this);
            ToastUtil.showToast(basedata.getError().getMessage());
        }
    };

    public void  upLoadAnyImage(){
        if( mIterator.hasNext()){
            Map.Entry upLoadPhoto = (Map.Entry) mIterator.next();
            mCurrent = upLoadPhoto.getKey().toString();
            UpLoadImageData upLoadImageData = new UpLoadImageData(upLoadPhoto.getKey().toString());
            Client.getInstance().post(upLoadImageData,lisener);
        } else {
            EventBus.getDefault().post(new UploadAnyImageEvent());
        }

    }

    public void  onEventMainThread(UploadAnyImageEvent uploadAnyImageEvent){
        // Every registered instance receives each UploadAnyImageEvent, so events posted by other
        // instances are ignored.
        if (uploadAnyImageEvent.owner != this) {
            return;
        }
        if (mIterator.hasNext()){

            Map.Entry upLoadPhoto = (Map.Entry) mIterator.next();
            mCurrent = upLoadPhoto.getKey().toString();
            UpLoadImageData upLoadImageData = new UpLoadImageData(upLoadPhoto.getKey().toString());
            Client.getInstance().post(upLoadImageData,lisener);
        }else {
            UploadOverAnyImageEvent overAnyImageEvent = new UploadOverAnyImageEvent();
            overAnyImageEvent.uploadPhotos = mUplodPhotos;
            EventBus.getDefault().post(overAnyImageEvent);
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Records the instance that created it in owner, which lets onEventMainThread pick out its own
     * events.
     */
    class UploadAnyImageEvent {
        UpLoadAnyPhotos owner = UpLoadAnyPhotos.this;
    }

   public class UploadOverAnyImageEvent {
        public HashMap<String, String> uploadPhotos;
    }
}
