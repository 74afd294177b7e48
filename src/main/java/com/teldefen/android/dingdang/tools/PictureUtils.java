/*
 * Picture helpers for three jobs: building the two-entry album/camera popup menu, saving a remote
 * image into the device gallery, and opening the full-screen preview fragment. downLoadImg fetches
 * a decoded bitmap through Fresco's image pipeline, writes it as a JPEG into a folder on external
 * storage, registers it with MediaStore and asks the media scanner to index the file. The three
 * showPreIMG overloads turn their input into an ArrayList of URLs. They open
 * FmPicturePreviewFragment only when the context is MainActivity and the list is non-empty.
 */
package com.teldefen.android.dingdang.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.circle.FmPicturePreviewFragment;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 图片相关工具类
 */
public class PictureUtils {
    //相册拍照的popupMenu数据
    public static MPopMenu getMPopMenu(Context context){
        MPopMenu popupMenu = new MPopMenu(context);
        ArrayList<String> picDatas = new ArrayList<String>();
        picDatas.add("从相册中选择");
        picDatas.add("拍照");
        popupMenu = new MPopMenu(context);
        popupMenu.addItems(picDatas);
        return popupMenu;
    }

    /**
     * 下载图片-使用Fresco
     * @param pUrl
     */
    public static void downLoadImg(String pUrl) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse(pUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, DDApplication.getInstance());
        // CallerThreadExecutor delivers the callback on whichever thread produced the result, not
        // the UI thread. The file and MediaStore work below therefore runs off the main thread,
        // and the toast has to be posted back with runOnUIThread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Files go into a dingdang folder at the root of external storage, and mkdir
                // creates only this one level.
                File appDir = new File(Environment.getExternalStorageDirectory(),"dingdang");
                File file = null;
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                // The bitmap is valid only while this callback runs, so it is written to disk
                // here, synchronously. A null bitmap saves nothing and shows no toast.
                if(bitmap!=null){
                    // The name is the current time in milliseconds, so two saves in the same
                    // millisecond map to the same file.
                    String fileName = System.currentTimeMillis()+".jpg";
                    file = new File(appDir, fileName);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        // Compresses at JPEG quality 100, the highest setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    String uri = "";
                    try {
                        // insertImage copies the saved file into the system image store under
                        // fileName. The success toast is posted only if this call does not throw
                        // FileNotFoundException.
                        uri = MediaStore.Images.Media.insertImage(DDApplication.getInstance().getContentResolver(),file.getAbsolutePath(), fileName, null);
                        DDApplication.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("保存成功");
                            }
                        });
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Asks the media scanner to index the file in the app folder as well, whether
                    // or not the insert above succeeded.
                    DDApplication.getInstance().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.fromFile(file)));
                }
            }
            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
    }

    public static void showPreIMG(Context mContext,String[] urlImagesString,int position) {
        ArrayList<String> urllist = new ArrayList<String>();
        // A null array leaves the list empty, and the empty check below then skips opening the
        // preview.
        if (urlImagesString != null) {
            for (int i = 0; i < urlImagesString.length; i++) {
                urllist.add(urlImagesString[i]);
            }
        }
        //实例化大图的fragment

        if (mContext != null && mContext instanceof MainActivity) {
            // position is passed unchanged, so it should be a valid index into urllist.
            if (urlImagesString != null && !urllist.isEmpty()) {
                ((MainActivity) mContext).showFragment(new FmPicturePreviewFragment(urllist, position),
                        R.anim.fade_in,R.anim.fade_out,R.anim.fade_in,R.anim.fade_out);
            }
        }
    }

    public static void showPreIMG(Context mContext,ArrayList<String> urllist,int position) {
        if (mContext != null && mContext instanceof MainActivity) {
            if (urllist != null && !urllist.isEmpty()) {
                ((MainActivity) mContext).showFragment(new FmPicturePreviewFragment(urllist, position),R.anim.fade_in,R.anim.fade_out,R.anim.fade_in,R.anim.fade_out);
            }
        }
    }

    public static void showPreIMG(Context mContext,TreeMap<Integer,String> picurllist,int position) {
        ArrayList<String> urllist = new ArrayList<String>();
        for (Iterator ite= picurllist.keySet().iterator(); ite.hasNext();){
            String path = picurllist.get(ite.next());
            if(!path.startsWith("http")){
                path = "file://"+path;
            }
            urllist.add(path);
        }
        //实例化大图的fragment

        if (mContext != null && mContext instanceof MainActivity) {
            if (urllist != null && !urllist.isEmpty()) {
                ((MainActivity) mContext).showFragment(new FmPicturePreviewFragment(urllist, position),
                        R.anim.fade_in,R.anim.fade_out,R.anim.fade_in,R.anim.fade_out);
            }
        }
    }
}
