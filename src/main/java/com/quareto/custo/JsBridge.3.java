package com.quareto.custo;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.CategoryTree;
import com.quareto.custo.model.Envelope;
import com.quareto.keeper.database.KeeperDao;
import com.raldeza.custom_properties.CustoPreferences;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements Serializable {

	Envelope currentCategory;
	ConnectionChecker connectionChecker;
	String pendingEmail = "";
	KeeperDao dbHelper;
	/**
	 * Static, so every instance shares one context; it is used for preferences and page reading.
	 */
	public static Context mContext;

	public static String lastVoiceRecordingFileNameForCustomProfile = "";
	public static String productName = "";
	public static String mAttachFileName1 = "";
	public static String mAttachFileName2 = "";

	CategoryTree profileRecord;

	/**
	 * Serialises Keeper.settingsStore.productReviews into six columns in this order: reviewId,
	 * productName, name, date, rating, description. Each entry is prefixed with "$$", so two ids 5
	 * and 7 give "$$5$$7" and splitting yields an empty first entry. An empty list returns "".
	 */
	@JavascriptInterface
	public String GetProductReviewsdata() {
		String result = "";
		String commaDelimitedReviewId = "";
		String commaDelimitedProductName = "";
		String commaDelimitedfName = "";
		String commaDelimitedDate = "";
		String commaDelimitedRating = "";
		String commaDelimitedDescription = "";

		if (Keeper.settingsStore.productReviews.size() != 0) {

			for (int aReviewList = 0; aReviewList < Keeper.settingsStore.productReviews.size(); aReviewList++) {
				commaDelimitedReviewId = commaDelimitedReviewId + "$$"
						+ Keeper.settingsStore.productReviews.get(aReviewList).reviewId;
				commaDelimitedProductName = commaDelimitedProductName + "$$"
						+ Keeper.settingsStore.productReviews.get(aReviewList).productName;
				commaDelimitedfName = commaDelimitedfName + "$$"
						+ Keeper.settingsStore.productReviews.get(aReviewList).name;
				commaDelimitedDate = commaDelimitedDate + "$$"
						+ Keeper.settingsStore.productReviews.get(aReviewList).date;
				commaDelimitedRating = commaDelimitedRating + "$$"
						+ Keeper.settingsStore.productReviews.get(aReviewList).rating;
				commaDelimitedDescription = commaDelimitedDescription + "$$"
						+ Keeper.settingsStore.productReviews.get(aReviewList).description;

			}

			result = commaDelimitedReviewId + "@" + commaDelimitedProductName
					+ "@" + commaDelimitedfName + "@" + commaDelimitedDate
					+ "@" + commaDelimitedRating + "@"
					+ commaDelimitedDescription;
		}

		return result;

	}

	/**
	 * Lists the products of the session category at index. Ids 3 and 9 named A and B give
	 * ",3,9@,A,B". An empty category returns "", and index must be in range.
	 */
	@JavascriptInterface
	public String GetProducts(int index) {
		String result = "";
		String commaDelimitedId = "";
		String commaDelimitedproduct = "";
		if (UserSession.categories.get(index).products.size() != 0) {
			for (int aProductList = 0; aProductList < UserSession.categories.get(index).products
					.size(); aProductList++) {
				commaDelimitedId = commaDelimitedId + ","
						+ UserSession.categories.get(index).products.get(aProductList).id;
				commaDelimitedproduct = commaDelimitedproduct + ","
						+ UserSession.categories.get(index).products.get(aProductList).name;

			}

			result = commaDelimitedId + "@" + commaDelimitedproduct;

		}

		return result;

	}

	/**
	 * Clears Keeper.settingsStore.reviews and refills it with reviews fetched for the chosen
	 * category and product indices; GetReviewsdata reads that list afterwards.
	 */
	@JavascriptInterface
	public void GetReviews(String itemClicked, int category, int product,
			int sortBy, String sender) {
		showProgressBar("Processing");

		if (Keeper.settingsStore.reviews.size() > 0) {
			Keeper.settingsStore.reviews.clear();

		}

		String reviewList = "";
		reviewList = CustoServer.fetchReviews(itemClicked,
				UserSession.categories.get(category).products.get(product).id, sortBy, sender);
		if (itemClicked.endsWith("keyword")) {
			String[] separator = { "@$#" };
			String[] fromServer = reviewList.split(separator[0]);
			for (int i = 0; i < fromServer.length; i++) {
				try {
					// Any text before the first "[" in the response is skipped so only the JSON
					// array is parsed.
					int jsonStartposn = reviewList.indexOf("[");
					String justJson = reviewList.substring(jsonStartposn);
					JSONArray jsonArry = new JSONArray(justJson);
					for (int m = 0; m < jsonArry.length(); m++) {
						JSONObject jsonObj = jsonArry.getJSONObject(m);
						int reviewId = Integer.parseInt(jsonObj
								.getString("serverReviewId"));
						String productName = jsonObj.getString("productName");
						String companyName = jsonObj.getString("companyName");

						String name = jsonObj.getString("name");
						String mobile = jsonObj.getString("mobile");
						String description = jsonObj.getString("description");
						String date = jsonObj.getString("date");
						String rating = jsonObj.getString("rating");
						String status = "N";

						// A review is marked "Y" when the local database holds at least one
						// appreciation for its server id, otherwise "N".
						int noOfApps = dbHelper.countAppreciations(reviewId);

						if (noOfApps == 0) {
							status = "N";
						} else {
							status = "Y";
						}

						ReviewRecord fin = new ReviewRecord(reviewId, name,
								mobile, productName, companyName, "",
								description, date, rating, status);

						Keeper.settingsStore.reviews.add(fin);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		else {

			// A JSONException stops parsing at the failing element; records added before it stay
			// in the list.
			try {
				int jsonStartposn = reviewList.indexOf("[");
				String justJson = reviewList.substring(jsonStartposn);
				JSONArray jsonArry = new JSONArray(justJson);
				for (int m = 0; m < jsonArry.length(); m++) {
					JSONObject jsonObj = jsonArry.getJSONObject(m);
					int reviewId = Integer.parseInt(jsonObj
							.getString("serverReviewId"));
					String productName = "";
					if (itemClicked.endsWith("product")) {
						productName = jsonObj.getString("productName");
					}
					String companyName = jsonObj.getString("companyName");

					String name = jsonObj.getString("name");
					String mobile = jsonObj.getString("mobile");
					String description = jsonObj.getString("description");
					String date = jsonObj.getString("date");
					String rating = jsonObj.getString("rating");
					String status = "N";
					int noOfApps = dbHelper.countAppreciations(reviewId);

					if (noOfApps == 0) {
						status = "N";
					} else {
						status = "Y";
					}

					ReviewRecord fin = new ReviewRecord(reviewId, name, mobile,
							JsBridge.productName, companyName, "", description,
							date, rating, status);
					Keeper.settingsStore.reviews.add(fin);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		endProgressBar();
	}

	/**
	 * Serialises Keeper.settingsStore.reviews into ten "$$"-prefixed columns. An empty list
	 * returns "".
	 */
	@JavascriptInterface
	public String GetReviewsdata() {
		String result = "";
		String commaDelimitedTaskId = "";
		String commaDelimitedProduct = "";
		String commaDelimitedName = "";
		String commaDelimitedMobile = "";
		String commaDelimitedCompany = "";
		String commaDelimitedStatus = "";
		String commaDelimitedNoOfAppreciations = "";
		String commaDelimitedDescription = "";
		String commaDelimitedDAtetime = "";
		String commaDelimitedRating = "";

		if (Keeper.settingsStore.reviews.size() != 0) {

			for (int aReviewList = 0; aReviewList < Keeper.settingsStore.reviews
					.size(); aReviewList++) {
				commaDelimitedTaskId = commaDelimitedTaskId
						+ "$$"
						+ Keeper.settingsStore.reviews.get(aReviewList).productName;
				commaDelimitedDAtetime = commaDelimitedDAtetime
						+ "$$"
						+ Keeper.settingsStore.reviews.get(aReviewList).companyName;
				commaDelimitedRating = commaDelimitedRating
						+ "$$"
						+ Keeper.settingsStore.reviews.get(aReviewList).remark;

				commaDelimitedName = commaDelimitedName + "$$"
						+ Keeper.settingsStore.reviews.get(aReviewList).name;
				commaDelimitedMobile = commaDelimitedMobile + "$$"
						+ Keeper.settingsStore.reviews.get(aReviewList).mobile;
				commaDelimitedStatus = commaDelimitedStatus + "$$"
						+ Keeper.settingsStore.reviews.get(aReviewList).date;
				commaDelimitedNoOfAppreciations = commaDelimitedNoOfAppreciations
						+ "$$"
						+ Keeper.settingsStore.reviews.get(aReviewList).rating;
				commaDelimitedDescription = commaDelimitedDescription
						+ "$$"
						+ Keeper.settingsStore.reviews.get(aReviewList).description;
				commaDelimitedCompany = commaDelimitedCompany + "$$"
						+ Keeper.settingsStore.reviews.get(aReviewList).status;
				commaDelimitedProduct = commaDelimitedProduct + "$$"
						+ Keeper.settingsStore.reviews.get(aReviewList).reviewId;

			}

			// Each column holds the field appended to it, whatever the variable is called. The
			// order is productName, companyName, remark, name, mobile, date, rating, description,
			// status, reviewId, and the page reads them by position.
			result = commaDelimitedTaskId + "@" + commaDelimitedDAtetime + "@"
					+ commaDelimitedRating + "@" + commaDelimitedName + "@"
					+ commaDelimitedMobile + "@" + commaDelimitedStatus + "@"
					+ commaDelimitedNoOfAppreciations + "@"
					+ commaDelimitedDescription + "@" + commaDelimitedCompany
					+ "@" + commaDelimitedProduct;
		}

		return result;

	}

	/**
	 * An empty name or "Others" lists the products of the session category. Any other name lists
	 * subcategories from the saved "xmldata" tree at UserSession.selectedTreeIndex. The output
	 * shape matches GetProducts.
	 */
	@JavascriptInterface
	public String GetSubCategory(String catName, int Index) {
		String result = "";
		String commaDelimitedId = "";
		String commaDelimitedProduct = "";
		if (catName.equals("") || catName.equals("Others")) {
			if (UserSession.categories.get(Index).products.size() != 0) {
				for (int aSubCategoryList = 0; aSubCategoryList < UserSession.categories
						.get(Index).products.size(); aSubCategoryList++) {
					commaDelimitedId = commaDelimitedId
							+ ","
							+ UserSession.categories.get(Index).products
									.get(aSubCategoryList).id;
					commaDelimitedProduct = commaDelimitedProduct
							+ ","
							+ UserSession.categories.get(Index).products
									.get(aSubCategoryList).name;

				}

				result = commaDelimitedId + "@" + commaDelimitedProduct;
			}
		} else {

			// Filling category tree from the saved "xmldata"
			int noOfSubCategory = 0;
			ArrayList<Envelope> forTreeView = new ArrayList<Envelope>();
			forTreeView = CustoPreferences.loadTasks(mContext, "xmldata");

			int m = UserSession.selectedTreeIndex;
			// Any failure reaching the subcategory list, such as an index out of range or a
			// missing tree, leaves the count at 0, so the method returns "".
			try {
				String sizeText = "" + forTreeView.get(m).categoryTree.categories.get(Index).subCategories.size();
				noOfSubCategory = Integer.parseInt(sizeText);
			} catch (Exception e) {

			}

			if (noOfSubCategory != 0) {

				for (int aSubCategoryList = 0; aSubCategoryList < forTreeView
						.get(m).categoryTree.categories.get(Index).subCategories.size(); aSubCategoryList++) {
					commaDelimitedId = commaDelimitedId
							+ ","
							+ forTreeView.get(m).categoryTree.categories.get(Index).subCategories
									.get(aSubCategoryList).id;
					commaDelimitedProduct = commaDelimitedProduct
							+ ","
							+ forTreeView.get(m).categoryTree.categories.get(Index).subCategories
									.get(aSubCategoryList).name;

				}

				result = commaDelimitedId + "@" + commaDelimitedProduct;
			}

		}

		return result;

	}

	/**
	 * sender picks the query by exact, case-sensitive match: "overdue", then "Recurring", else the
	 * general task data.
	 */
	@JavascriptInterface
	public String GetTaskData(String category, int product, String sender) {
		String result = "";

		if (sender.equals("overdue")) {
			result = dbHelper.getOverdueTaskData(category, product, sender);
		}

		else if (sender.equals("Recurring")) {
			result = dbHelper.getRecurringTaskData(category, product, sender);
		} else {
			result = dbHelper.getTaskData(category, product, sender);
		}
		return result;

	}

	@JavascriptInterface
	public String GetToDoListFormContent(String template) {
		String result = "";
		result = CommonFunctions.readTodoPage(template, mContext);
		return result;

	}

	@JavascriptInterface
	public String GetUserCountryName() {

		return UserSession.countryName;

	}

	@JavascriptInterface
	public String GetWarranties(String periodSelected) {
		String commaDelimitedProductCode = "";
		String commaDelimitedTaskId = "";
		String commaDelimitedPrduct = "";
		String commaDelimitedCompany = "";

		String commaDelimitedCategory = "";
		String commaDelimitedManufacturer = "";
		String commaDelimitedSeller = "";
		String commaDelimitedFileName = "";
		String commaDelimitedWarrantyStartedDate = "";
		String commaDelimitedNoOfMonths = "";
		String commaDelimitedColour = "";
		String commaDelimitedOtherDetails = "";
		String commaDelimitedCode = "";
		String result = "";
		String commaDelimitedDaysLeft = "";

		// The list is loaded from preferences only when it is empty, so a stored list with no
		// warranties is reloaded on every call.
		if (HomeActivity.warrantyStore.warranties.size() == 0) {
			// the warranty list is still empty, so load it first
			PreferenceHelper helper = new PreferenceHelper(mContext);

			UserSession.loadWarranties(helper);

		}

		if (HomeActivity.warrantyStore.warranties.size() != 0) {

			// The period is matched against exact label strings. Any other value, including a
			// label in different case, falls through to the list of all warranties.
			if (periodSelected.equals("Warranties Expiring In Next 1 month")) {
				// checking for warranties expiring in next month

				for (int i = 0; i < HomeActivity.warrantyStore.warranties.size(); i++) {
					String startedDate = HomeActivity.warrantyStore.warranties.get(i).warrantyStartDate;
					String monthsStr = HomeActivity.warrantyStore.warranties.get(i).numberOfMonths;

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					Calendar expireDt = Calendar.getInstance();
					Calendar todayDt = Calendar.getInstance();

					try {
						expireDt.setTime(sdf.parse(startedDate));

					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Calendar is lenient, so an overflowing month carries into the year: month
					// index 10 plus 3 months is 13, which becomes month 1 of the next year. A day
					// 31 landing in a shorter month spills into the following month. If the start
					// date fails to parse, expireDt keeps the current time and the months are
					// added to today.
					expireDt.set(Calendar.MONTH, expireDt.get(Calendar.MONTH)
							+ Integer.parseInt(monthsStr)); // adding the months
															// to the warranty
															// start date
					todayDt.set(Calendar.MONTH, todayDt.get(Calendar.MONTH) + 1); // adding
																					// 1
																					// month
																					// to
																					// current
																					// month
																					// for
																					// getting
																					// next
																					// month

					int month1 = expireDt.get(Calendar.MONTH); // getting the
																// month in
																// which the
																// warranty will
																// expire
					int month2 = todayDt.get(Calendar.MONTH); // Getting
																// next
																// month
					int year1 = expireDt.get(Calendar.YEAR);
					int year2 = todayDt.get(Calendar.YEAR);
					// A warranty is listed only when its expiry falls in the calendar month one
					// month after today, compared by month and year; the day within the month
					// plays no part.
					if (month1 == month2 && year1 == year2) {// comparing if
																// the expire
																// month is
																// equal to next
																// month

						String cmlist = "" + commaDelimitedPrduct + ","
								+ HomeActivity.warrantyStore.warranties.get(i).manualProductName;

						commaDelimitedCategory = commaDelimitedCategory + ","
								+ HomeActivity.warrantyStore.warranties.get(i).subCategory;
						commaDelimitedManufacturer = commaDelimitedManufacturer + ","
								+ HomeActivity.warrantyStore.warranties.get(i).manufacturer;
						commaDelimitedSeller = commaDelimitedSeller + ","
								+ HomeActivity.warrantyStore.warranties.get(i).sellerName;
						commaDelimitedWarrantyStartedDate = commaDelimitedWarrantyStartedDate
								+ "," + HomeActivity.warrantyStore.warranties.get(i).warrantyStartDate;
						commaDelimitedNoOfMonths = commaDelimitedNoOfMonths
								+ "," + HomeActivity.warrantyStore.warranties.get(i).numberOfMonths;

						commaDelimitedPrduct = cmlist;

					}

				}

				// Only product, category, manufacturer, seller, start date and months are filled
				// in this mode. The other eight columns stay empty but are still emitted, so every
				// mode returns the same 14 '@'-separated columns.
				result = commaDelimitedPrduct + "@" + commaDelimitedCategory
						+ "@" + commaDelimitedManufacturer + "@"
						+ commaDelimitedSeller + "@"
						+ commaDelimitedWarrantyStartedDate + "@"
						+ commaDelimitedNoOfMonths + "@"
						+ commaDelimitedFileName + "@"
						+ commaDelimitedColour + "@"
						+ commaDelimitedProductCode + "@"
						+ commaDelimitedTaskId + "@" + commaDelimitedOtherDetails
						+ "@" + commaDelimitedCode + "@"
						+ commaDelimitedCompany + "@" + commaDelimitedDaysLeft;

			}

			else if (periodSelected.equals("Expired Warranties")) {// filling
																	// array
																	// for
																	// expired
																	// warranty

				for (int i = 0; i < HomeActivity.warrantyStore.warranties.size(); i++) {
					String startedDate = HomeActivity.warrantyStore.warranties.get(i).warrantyStartDate;
					String monthsStr = HomeActivity.warrantyStore.warranties.get(i).numberOfMonths;

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					Calendar expireDt = Calendar.getInstance();
					Calendar todayDt = Calendar.getInstance();

					try {
						expireDt.setTime(sdf.parse(startedDate));

					} catch (ParseException e) {
						e.printStackTrace();
					}
					expireDt.set(Calendar.MONTH, expireDt.get(Calendar.MONTH)
							+ Integer.parseInt(monthsStr));// adding the month
															// count to the date
															// on which
															// warranty
					// started to get the date on which warranty will
					// expire
					Date d = todayDt.getTime(); // converting current date to
												// date format
					Date d2 = expireDt.getTime(); // converting the expired date
													// to a date format
					long currentDate = d.getTime();
					// Expired means expiry midnight is strictly before the current instant, so a
					// warranty counts as expired from the start of its expiry day.
					if (d2.getTime() < currentDate) {
						// comparing expired date and current date

						String cmlist = "" + commaDelimitedPrduct + ","
								+ HomeActivity.warrantyStore.warranties.get(i).manualProductName;

						commaDelimitedCategory = commaDelimitedCategory + ","
								+ HomeActivity.warrantyStore.warranties.get(i).subCategory;
						commaDelimitedManufacturer = commaDelimitedManufacturer + ","
								+ HomeActivity.warrantyStore.warranties.get(i).manufacturer;
						commaDelimitedSeller = commaDelimitedSeller + ","
								+ HomeActivity.warrantyStore.warranties.get(i).sellerName;
						commaDelimitedWarrantyStartedDate = commaDelimitedWarrantyStartedDate
								+ "," + HomeActivity.warrantyStore.warranties.get(i).warrantyStartDate;
						commaDelimitedNoOfMonths = commaDelimitedNoOfMonths
								+ "," + HomeActivity.warrantyStore.warranties.get(i).numberOfMonths;

						commaDelimitedPrduct = cmlist;
					}

				}

				result = commaDelimitedPrduct + "@" + commaDelimitedCategory
						+ "@" + commaDelimitedManufacturer + "@"
						+ commaDelimitedSeller + "@"
						+ commaDelimitedWarrantyStartedDate + "@"
						+ commaDelimitedNoOfMonths + "@"
						+ commaDelimitedFileName + "@"
						+ commaDelimitedColour + "@"
						+ commaDelimitedProductCode + "@"
						+ commaDelimitedTaskId + "@" + commaDelimitedOtherDetails
						+ "@" + commaDelimitedCode + "@"
						+ commaDelimitedCompany + "@" + commaDelimitedDaysLeft;
			}

			else { // all warranties are getting added here

				// Every warranty is listed here with all 14 columns filled, including a colour and
				// a days-left entry per warranty.
				for (int i = 0; i < HomeActivity.warrantyStore.warranties.size(); i++) {
					// filling the lists of all warranties

					String manualName = HomeActivity.warrantyStore.warranties.get(i).manualProductName;

					String Category = HomeActivity.warrantyStore.warranties.get(i).subCategory;

					// An empty or null manual name falls back to autoProductName; an empty or null
					// subCategory likewise falls back to otherCategory.
					if (manualName == null || manualName.equals("")) {

						commaDelimitedPrduct = commaDelimitedPrduct + ","
								+ HomeActivity.warrantyStore.warranties.get(i).autoProductName;
					}

					else {
						commaDelimitedPrduct = commaDelimitedPrduct + ","
								+ HomeActivity.warrantyStore.warranties.get(i).manualProductName;
					}

					commaDelimitedCompany = commaDelimitedCompany + ","
							+ HomeActivity.warrantyStore.warranties.get(i).company;
					if (Category == null || Category.equals("")) {

						commaDelimitedCategory = commaDelimitedCategory + ","
								+ HomeActivity.warrantyStore.warranties.get(i).otherCategory;
					} else {
						commaDelimitedCategory = commaDelimitedCategory + ","
								+ HomeActivity.warrantyStore.warranties.get(i).subCategory;
					}
					commaDelimitedManufacturer = commaDelimitedManufacturer + ","
							+ HomeActivity.warrantyStore.warranties.get(i).manufacturer;
					commaDelimitedSeller = commaDelimitedSeller + ","
							+ HomeActivity.warrantyStore.warranties.get(i).sellerName;
					commaDelimitedWarrantyStartedDate = commaDelimitedWarrantyStartedDate
							+ "," + HomeActivity.warrantyStore.warranties.get(i).warrantyStartDate;
					commaDelimitedNoOfMonths = commaDelimitedNoOfMonths + ","
							+ HomeActivity.warrantyStore.warranties.get(i).numberOfMonths;
					commaDelimitedFileName = commaDelimitedFileName + ","
							+ HomeActivity.warrantyStore.warranties.get(i).invoicePictureFileName;
					commaDelimitedProductCode = commaDelimitedProductCode + ","
							+ HomeActivity.warrantyStore.warranties.get(i).productCode;
					commaDelimitedCode = commaDelimitedCode + ","
							+ HomeActivity.warrantyStore.warranties.get(i).code;
					commaDelimitedOtherDetails = commaDelimitedOtherDetails + ","
							+ HomeActivity.warrantyStore.warranties.get(i).otherDetails;
					commaDelimitedTaskId = commaDelimitedTaskId + ","
							+ HomeActivity.warrantyStore.warranties.get(i).taskId;
					String purchaseDate = HomeActivity.warrantyStore.warranties.get(i).warrantyStartDate;
					int noOfMonths = Integer
							.parseInt(HomeActivity.warrantyStore.warranties.get(i).numberOfMonths);

					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

					Calendar c = Calendar.getInstance();
					try {
						// c.add carries the month into the year and clamps the day to the target
						// month's length, so day 31 plus one month lands on the last day of the
						// next month. Formatting and parsing again gives validToDate at midnight
						// of the expiry day.
						c.setTime(format.parse(purchaseDate));

						c.add(Calendar.MONTH, noOfMonths); // number of months to
															// add
						purchaseDate = format.format(c.getTime()); // the date on
																	// which the
																	// warranty
																	// expires

						Date validToDate = format.parse(purchaseDate);
						Log.d("month", "" + purchaseDate);
						// Today's date
						Date date = new Date();

						// This calendar starts at the expiry date and is moved back 30 days, so it
						// marks the start of the expiry warning window rather than today.
						GregorianCalendar todayMinusThirtyDays = new GregorianCalendar();
						todayMinusThirtyDays.setTime(validToDate);
						int day = todayMinusThirtyDays
								.get(Calendar.DAY_OF_YEAR);

						// roll changes only the day of year and never the year, so a date in the
						// first 30 days wraps to the end of the same year. Day 10 of a 365-day
						// year rolls back 30 to day 345, which is why the year is stepped back
						// whenever the new day is larger.
						todayMinusThirtyDays.roll(Calendar.DAY_OF_YEAR, -30);
						int day2 = todayMinusThirtyDays
								.get(Calendar.DAY_OF_YEAR);

						// rolling back wrapped around into the end of the year
						if (day2 > day) {
							todayMinusThirtyDays.roll(Calendar.YEAR, -1);
						}

						int startDay = todayMinusThirtyDays
								.get(Calendar.DAY_OF_MONTH);

						Date startDate = todayMinusThirtyDays.getTime();

						// Calculate difference between the expiry date and today
						long diff = validToDate.getTime() - date.getTime();
						// The colour entry is "yes" while today is before the 30-day window, "no"
						// from the window start through expiry midnight inclusive, and "ok" once
						// today is past the expiry instant. Today carries a time of day, so the
						// exact-equality branches rarely decide the result.
						if (date.compareTo(startDate) == 0) {// equal to start date of 30
														// days warranty

							commaDelimitedColour = commaDelimitedColour + ",no";

						} else if ((date.compareTo(startDate) >= 0)
								&& (date.compareTo(validToDate) <= 0)) {// between
																		// start
																		// and
																		// end
																		// date

							commaDelimitedColour = commaDelimitedColour + ",no";

						} else if (date.compareTo(startDate) <= 0) { // less than
																		// to
																		// start
																		// date

							commaDelimitedColour = commaDelimitedColour + ",yes";
						}

						else if (date.compareTo(validToDate) == 0) { // same as
																		// to
																		// valid
																		// date

							commaDelimitedColour = commaDelimitedColour + ",ok";

						}

						else if (date.compareTo(validToDate) >= 0) { // greater
																		// than
																		// to
																		// valid
																		// date

							commaDelimitedColour = commaDelimitedColour + ",ok";

						}

						// diff is expiry midnight minus the current instant in milliseconds, so on
						// the expiry day itself it is already negative and the entry is empty.
						// Positive values are truncated to whole days, so 36 hours gives 1.
						if (diff < 0) {
							// the expiry date is before today's date

							commaDelimitedDaysLeft = commaDelimitedDaysLeft
									+ ",";

						}

						else if (diff == 0) { // today is the warranty expiring
												// date
							commaDelimitedDaysLeft = commaDelimitedDaysLeft
									+ ",1";
						}

						else { // number of days left
							commaDelimitedDaysLeft = commaDelimitedDaysLeft
									+ ","
									+ TimeUnit.DAYS.convert(diff,
											TimeUnit.MILLISECONDS);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				result = commaDelimitedPrduct + "@" + commaDelimitedCategory
						+ "@" + commaDelimitedManufacturer + "@"
						+ commaDelimitedSeller + "@"
						+ commaDelimitedWarrantyStartedDate + "@"
						+ commaDelimitedNoOfMonths + "@"
						+ commaDelimitedFileName + "@"
						+ commaDelimitedColour + "@"
						+ commaDelimitedProductCode + "@"
						+ commaDelimitedTaskId + "@" + commaDelimitedOtherDetails
						+ "@" + commaDelimitedCode + "@"
						+ commaDelimitedCompany + "@" + commaDelimitedDaysLeft;

			}

		}
		return result;

	}

	/**
	 * Returns 33 '@'-separated fields for the warranty at position. Only an empty list is checked,
	 * so position must be in range.
	 */
	@JavascriptInterface
	public String GetWarrantyDetailData(int position) {
		String result = "";

		if (HomeActivity.warrantyStore.warranties.size() != 0) { // passing the warranty details to
											// warranty details page

			String id = "" + HomeActivity.warrantyStore.warranties.get(position).warrantyId;
			String startDate = HomeActivity.warrantyStore.warranties.get(position).startDate;
			String category = HomeActivity.warrantyStore.warranties.get(position).category;

			String manualProductName = HomeActivity.warrantyStore.warranties.get(position).manualProductName;
			String autoProductName = HomeActivity.warrantyStore.warranties.get(position).autoProductName;

			String productName;

			if (manualProductName == null || manualProductName.equals("")) {

				productName = autoProductName;

			} else {

				productName = manualProductName;
			}

			String others = "";

			String subCategoryId = "";

			String subCategory = "";

			// With no sub category, otherCategory is sent, the id is empty and the "Others" marker
			// field is set.
			if (HomeActivity.warrantyStore.warranties.get(position).subCategory == null
					|| HomeActivity.warrantyStore.warranties.get(position).subCategory
							.equals("")) { // no sub category chosen
				subCategory = HomeActivity.warrantyStore.warranties.get(position).otherCategory;
				subCategoryId = "";
				others = "Others";

			} else {

				subCategory = HomeActivity.warrantyStore.warranties.get(position).subCategory;
				subCategoryId = HomeActivity.warrantyStore.warranties.get(position).subCategoryId;

				// Line breaks are stripped only when the text contains "\n"; a lone "\r" stays.
				if (subCategory.contains("\n")) {
					String convertSpaceToPercent = subCategory.replace("\n", "");
					subCategory = convertSpaceToPercent.replace("\n", "")
							.replace("\r", "");// removing
					// line breaks
				}
			}

			String manufacturer = HomeActivity.warrantyStore.warranties.get(position).manufacturer;
			String manufacturerCode = HomeActivity.warrantyStore.warranties.get(position).manufacturerCode;
			String artNumber = HomeActivity.warrantyStore.warranties.get(position).artNumber;
			String purchasePrice = HomeActivity.warrantyStore.warranties.get(position).purchasePrice;
			String sellerName = HomeActivity.warrantyStore.warranties.get(position).sellerName;
			// The eighth field carries warrantyStartDate.
			String sellerCity = HomeActivity.warrantyStore.warranties.get(position).warrantyStartDate;
			String months = HomeActivity.warrantyStore.warranties.get(position).numberOfMonths;
			String invoiceNumber = HomeActivity.warrantyStore.warranties.get(position).invoiceNumber;
			String voluntaryField1 = HomeActivity.warrantyStore.warranties.get(position).voluntaryField1;
			// voluntaryField2, voluntaryField9 and voluntaryPictureFileName2 are always sent
			// empty, keeping their slots in the field order.
			String voluntaryField2 = "";
			String voluntaryField3 = HomeActivity.warrantyStore.warranties.get(position).voluntaryField3;

			int voluntaryField4 = HomeActivity.warrantyStore.warranties.get(position).voluntaryField4;

			String voluntaryField5 = HomeActivity.warrantyStore.warranties.get(position).voluntaryField5;
			String voluntaryField6 = HomeActivity.warrantyStore.warranties.get(position).voluntaryField6;
			String voluntaryField7 = HomeActivity.warrantyStore.warranties.get(position).voluntaryField7;
			String voluntaryField8 = HomeActivity.warrantyStore.warranties.get(position).voluntaryField8;
			String voluntaryField9 = "";
			String purchaseDate = HomeActivity.warrantyStore.warranties.get(position).purchaseDate;
			String warrantyType = HomeActivity.warrantyStore.warranties.get(position).warrantyType;
			String invoicePictureFileName = HomeActivity.warrantyStore.warranties.get(position).invoicePictureFileName;
			String voluntaryPictureFileName1 = HomeActivity.warrantyStore.warranties
					.get(position).voluntaryPictureFileName;
			String voluntaryPictureFileName2 = "";
			String voluntaryAudioFileName = HomeActivity.warrantyStore.warranties.get(position).voluntaryAudioFileName;
			String productCode = HomeActivity.warrantyStore.warranties.get(position).productCode;
			String pictureFileName = HomeActivity.warrantyStore.warranties.get(position).pictureFileName;
			String audioFileName = HomeActivity.warrantyStore.warranties.get(position).audioFileName;

			// Side effect: the static attachment and voice-recording names now refer to this
			// warranty, and mAttachFileName2 is always reset to "".
			mAttachFileName1 = voluntaryPictureFileName1;
			mAttachFileName2 = voluntaryPictureFileName2;
			lastVoiceRecordingFileNameForCustomProfile = voluntaryAudioFileName;

			result = startDate + "@" + productName + "@" + subCategory + "@"
					+ manufacturerCode + "@" + artNumber + "@" + purchasePrice
					+ "@" + sellerName + "@" + sellerCity + "@" + months + "@"
					+ invoiceNumber + "@" + voluntaryField1 + "@"
					+ voluntaryField2 + "@" + voluntaryField3 + "@"
					+ voluntaryField4 + "@" + voluntaryField5 + "@"
					+ voluntaryField6 + "@" + voluntaryField7 + "@"
					+ voluntaryField8 + "@" + voluntaryField9 + "@"
					+ purchaseDate + "@" + warrantyType
					+ "@" + invoicePictureFileName + "@"
					+ voluntaryPictureFileName1 + "@"
					+ voluntaryPictureFileName2 + "@" + voluntaryAudioFileName
					+ "@" + category + "@" + productCode
					+ "@" + others + "@" + id + "@" + subCategoryId + "@"
					+ pictureFileName + "@" + audioFileName + "@"
					+ HomeActivity.warrantyStore.warranties.get(position).otherDetails;

		}
		return result;

	}
}
