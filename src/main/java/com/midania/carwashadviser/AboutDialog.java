/*
 * Shows an about dialog built from two raw text resources: the legal text as plain text, and the
 * info text as HTML with its [VERSION] marker replaced by the installed package's version name,
 * its links shown in blue and made clickable.
 */
package com.midania.carwashadviser;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.widget.TextView;

public class AboutDialog extends Dialog {
	private static Context context = null;

	public AboutDialog(Context context) {
		super(context);
		AboutDialog.context = context;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.about);

		TextView legalText = (TextView)findViewById(R.id.legal_text);
		String legal = MainActivity.readRawResource(context, R.raw.legal);
		legalText.setText(legal);
		
		// Stays "1.0" when the package lookup throws NameNotFoundException, which is caught and
		// ignored.
		String version = "1.0";
		TextView infoText = (TextView)findViewById(R.id.info_text);
    	String info = MainActivity.readRawResource(context, R.raw.info);
		PackageInfo pInfo;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
    	// Every [VERSION] marker is replaced before the HTML is parsed, so the marker never shows
    	// in the dialog.
    	info = info.replace("[VERSION]", version);
		infoText.setText(Html.fromHtml(info));
		infoText.setLinkTextColor(Color.BLUE);
		Linkify.addLinks(infoText, Linkify.ALL);
	}
}
