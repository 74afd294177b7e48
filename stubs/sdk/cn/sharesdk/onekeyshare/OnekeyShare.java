// Stand-in for ShareSDK's OnekeyShare panel: a plain dialog holding the custom entry; the share fields are only stored.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stores the share fields, hidden platforms and SSO flag but never reads them back, apart from the
 * title. show() opens an AlertDialog titled with that title and a Cancel button, plus the custom
 * entry only if a label was set. Unlike ShareSDK's panel, it offers no platform to share to.
 */
public class OnekeyShare {
	private final HashMap<String, String> params = new HashMap<String, String>();
	private final ArrayList<String> hiddenPlatforms = new ArrayList<String>();
	private boolean disableSSO;
	private Bitmap customerLogo;
	private String customerLabel;
	private View.OnClickListener customerListener;

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setMsgUrl(String msgUrl) {
		params.put("msgUrl", msgUrl);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		params.put("venueDescription", venueDescription);
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	/** enableLogo is shown on the panel; disableLogo is not used by this panel. */
	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
		customerLogo = enableLogo;
		customerLabel = label;
		customerListener = listener;
	}

	/** Shows the panel titled with the share title; tapping the custom entry closes it and calls its listener. */
	public void show(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(params.get("title"))
				.setNegativeButton(android.R.string.cancel, null);
		TextView entry = null;
		if (customerLabel != null) {
			entry = new TextView(context);
			entry.setText(customerLabel);
			entry.setGravity(Gravity.CENTER);
			entry.setPadding(0, 24, 0, 24);
			entry.setCompoundDrawablesWithIntrinsicBounds(null,
					new BitmapDrawable(context.getResources(), customerLogo), null, null);
			builder.setView(entry);
		}
		final AlertDialog dialog = builder.show();
		if (entry != null) {
			entry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					customerListener.onClick(v);
				}
			});
		}
	}
}
