/*
 * Launches other apps for common actions: calendar entries, contacts, dialling, maps, email and
 * SMS, plus web and product searches. The two search helpers append the query to a decoded URL
 * prefix and pass it to DeviceUtils.openUrl. The other methods build an Intent whose action, extra
 * keys and URI templates are decoded strings, and start it from the given context. Those methods
 * catch and print any exception, such as no app able to handle the intent, so callers get no
 * signal that nothing opened.
 */
package com.ai.photoart.fx.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ai.photoart.effects.StringDecoder;

import java.util.Locale;

public class IntentUtils {

	private static final String searchUrlPrefix = StringDecoder.decode("", "");

	private static final String shopUrlPrefix = StringDecoder.decode("", "");

	private static final String reservedUrlPrefix = StringDecoder.decode("", "");

	private static final String reservedPrefix = StringDecoder.decode("", "");

	/**
	 * start and end are passed as long extras, so the receiving app gets the numeric values
	 * exactly as given; the last extra is the int 0.
	 */
	public static void addCalendarEvent(Context context, String title, String location, String description, long start, long end) {
		try {
			context.startActivity(
					new Intent(StringDecoder.decode("", ""))
							.setData(CalendarContract.Events.CONTENT_URI)
							.putExtra(StringDecoder.decode("", ""), start)
							.putExtra(StringDecoder.decode("", ""), end)
							.putExtra(StringDecoder.decode("", ""), title)
							.putExtra(StringDecoder.decode("", ""), description)
							.putExtra(StringDecoder.decode("", ""), location)
							.putExtra(StringDecoder.decode("", ""), 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addContact(Context context, String name, String tel, String email, String address) {
		try {
			context.startActivity(
					new Intent(StringDecoder.decode("", ""))
							.setData(ContactsContract.Contacts.CONTENT_URI)
							.putExtra(StringDecoder.decode("", ""), name)
							.putExtra(StringDecoder.decode("", ""), tel)
							.putExtra(StringDecoder.decode("", ""), email)
							.putExtra(StringDecoder.decode("", ""), address));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendPassword(Context context, String psw) {
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
			intent.putExtra(StringDecoder.decode("", ""), psw);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dial(Context context, String tel) {
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
			// The number is appended unchanged to the decoded prefix before Uri.parse.
			intent.setData(Uri.parse(StringDecoder.decode("", "") + tel));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openMapAddress(Context context, String address) {
        try {
            Uri mapUri = Uri.parse(String.format(StringDecoder.decode("", ""), address));
			context.startActivity(new Intent(StringDecoder.decode("", ""), mapUri));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLocation(Context context, double latitude, double longitude) {
        try {
            // Locale.ENGLISH keeps a dot as the decimal separator for the coordinates, whatever
            // the device locale.
            Uri mapUri = Uri.parse(String.format(Locale.ENGLISH, StringDecoder.decode("", ""), latitude, longitude));
			context.startActivity(new Intent(StringDecoder.decode("", "")
					, mapUri));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void searchWeb(Context context, String content) {
		// The query is appended as is to the prefix, and opening the result is left to
		// DeviceUtils.openUrl; no exception is caught here.
		DeviceUtils.openUrl(context, searchUrlPrefix + content);
	}

	public static void sendEmail(Context context, String email, String subjects, String content) {
		try {
			Intent intent = new Intent(StringDecoder.decode("", ""));
			// The address goes in a one-element String array rather than as a plain String.
			intent.putExtra(StringDecoder.decode("", ""), new String[]{email});
			// A null or empty subject is sent as an empty string, so the extra is always present.
			intent.putExtra(StringDecoder.decode("", ""), TextUtils.isEmpty(subjects) ? "" : subjects);
			intent.putExtra(StringDecoder.decode("", ""), content);
			intent.setType(StringDecoder.decode("", ""));
			// Wrapping the intent in a chooser asks the user to pick an app each time instead of
			// using a default.
			context.startActivity(
					Intent.createChooser(intent, StringDecoder.decode("", "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendSms(Context context, String tel, String content) {
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
			intent.setData(Uri.parse(StringDecoder.decode("", "") + tel));
			intent.putExtra(StringDecoder.decode("", ""), content);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void searchProduct(Context context, String productName) {
		DeviceUtils.openUrl(context, shopUrlPrefix + productName);
	}
}
