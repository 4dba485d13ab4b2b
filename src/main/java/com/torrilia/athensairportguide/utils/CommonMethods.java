package com.torrilia.athensairportguide.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;

import com.torrilia.athensairportguide.App;
import com.torrilia.athensairportguide.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonMethods {

	/**
	 * One dialog is shared by every caller, so two show calls without a hide reuse the same
	 * window.
	 */
	private static ProgressDialog mProgress;

	public static boolean isValidEmail(CharSequence target) { // To check email format is valid or not
		return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	public static void showProgress(Context context) {
		try {
			// Built only when none exists, so the dialog keeps the context of the call that
			// created it until hideProgress clears it.
			if (mProgress == null) {
				mProgress = new ProgressDialog(context, R.style.NewDialog);
				mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			mProgress.show();
			// The layout is set after show so it replaces the content the dialog installs when it
			// is first shown.
			mProgress.setContentView(R.layout.dialog_progress);
			mProgress.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
			// Dropping the reference after a failure makes the next call build a fresh dialog.
			mProgress = null;
		}
	}


	public static void showBlueProgress(Context context) { //to show the blue progress dialog
		try {
			if (mProgress == null) {
				mProgress = new ProgressDialog(context, R.style.NewDialog);
				mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			mProgress.show();
			mProgress.setContentView(R.layout.dialog_progress_blue);
			mProgress.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
			mProgress = null;
		}
	}

	public static void hideProgress() { // to hide progressbar
		try {
			if (mProgress != null) {
				mProgress.hide();
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mProgress = null;
		}
	}


	public static String saveImageToExternalStorage(Bitmap image) { // Store bitmap in external storage
		String location;
		// Name comes from the clock in millis, e.g. 1234 gives image1234.jpg.
		String imageName = "image" + System.currentTimeMillis() + ".jpg";
		try {
			File file = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), App.getInstance().getString(R.string.app_name));
			if (!file.exists()) {
				file.mkdirs();
			}

			File imgFile = new File(file, imageName);

			try (FileOutputStream fos = new FileOutputStream(imgFile)) {
				image.compress(Bitmap.CompressFormat.JPEG, 60, fos);

				fos.flush();
			}
			location = imgFile.getAbsolutePath();

		} catch (Exception e) {
			e.printStackTrace();
			// Null signals any failure, including a pictures folder that is missing or cannot be
			// written.
			location = null;
		}
		return location;
	}

	public static String utcLongToNormal(long utcl, String dateFormat) { //Convert utc long to local time in the given format
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(utcl);
		cal.setTimeZone(TimeZone.getDefault());
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
		formatter.setTimeZone(TimeZone.getDefault());
		return formatter.format(cal.getTime());
	}

	public static String localToUtcTimestampConverter(String inputDate) throws ParseException { // Convert normal time to utc time
		// Input holds only day-month-year; a fixed 11:00 am is appended so the pattern below can
		// parse it.
		String date = inputDate + " 11:00 am";
		DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
		Date dateTemp = simpleDateFormat.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateTemp);
		cal.setTimeZone(TimeZone.getDefault());
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Formatting and reparsing with the same UTC formatter keeps the instant, so the result is
		// the epoch millis of 11:00 am local time on that day.
		Date dateNew = formatter.parse(formatter.format(cal.getTime()));
		return String.valueOf(dateNew.getTime());
	}

	public static String utcToLocalTimestampConverter(String utcDate, String dateFormat) throws ParseException {

		DateFormat utcFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = utcFormat.parse(utcDate);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		DateFormat localFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
		localFormat.setTimeZone(TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID()));
		// Uppercasing affects the AM/PM marker and any month or day names in the pattern.
		return localFormat.format(cal.getTime()).toUpperCase();
	}

	/**
	 * Changes the process default locale and the app-level resources; value is a language code.
	 */
	public static void changeLanguage(String value) {
		Locale myLocale = new Locale(value);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		App context = App.getInstance();
		context.getBaseContext().getResources().updateConfiguration(config, context.getBaseContext().getResources().getDisplayMetrics());
	}
}
