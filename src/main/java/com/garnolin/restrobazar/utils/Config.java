/*
 * Shared endpoint addresses and a few app-wide values, all public static, so any class can read
 * them without an instance.
 */
package com.garnolin.restrobazar.utils;

public class Config {

	/**
	 * Not final, so any class can reassign this, and every later reader then sees the new address.
	 */
	public static String PARTYHISTORY = "http://restro-api.example/restrofinal/appbazarfinalapis/partieshistory.php";
	
	public static String SETPARTY = "http://restro-api.example/restrofinal/appbazarfinalapis/restroparties.php";

	public static String LOGINURL ="https://restro-api.example/restrofinal/appbazarfinalapis/restrologin.php";


	/**
	 * Held as a String and not final, so code can replace it at runtime.
	 */
	public static String TABLEIDSPECIFIC = "83";
	/**
	 * Starts empty and stays that way until some code assigns it.
	 */
	public static String Category_id_value = "";


	/**
	 * Static final strings set from literals are compile-time constants, so the compiler copies
	 * their values into each class that uses them.
	 */
	public static final String CAT_MAIN_URL = "http://restro-api.example/restrofinal/appbazarfinalapis/shopi.php";           // Get cat and subcat

	public static final String BANNERURL = "http://restro-api.example/restrofinal/appbazarfinalapis/shopica_banner.php";      // Slider banner show

	public static final String PROMOTIONURL = "http://restro-api.example/restrofinal/appbazarfinalapis/mco_prom.php";      // offer bannor show

	public static final String SERCHURL = "http://restro-api.example/restrofinal/appbazarfinalapis/shopica_search.php";        // searching data

	public static final String PRODUCTURL = "http://restro-api.example/restrofinal/appbazarfinalapis/shopicat.php";      // Product url

	public static final String ORDERSENDURL = "http://restro-api.example/restrofinal/appbazarfinalapis/shopiorders.php";       // Order bhejne ka api

	public static final String ORDERGETURL = "http://restro-api.example/restrofinal/appbazarfinalapis/ordercidfilter.php";    // get old orders

	public static final String ADDRESSURL = "http://restro-api.example/restrofinal/appbazarfinalapis/shopiadress.php";

	public static final String FEEDBACKURL = "http://restro-api.example/restrofinal/appbazarfinalapis/shopica_feedback.php";


	/**
	 * Ends with a slash, so a relative image path can be appended directly.
	 */
	public static String IMAGEURL = "http://restro-api.example/restaurant/";
	public static String GETVENDOR = "http://restro-api.example/restrofinal/appbazarfinalapis/venderdetail.php";

	/**
	 * A relative path that Utils.checkdirectory resolves under the external storage root and
	 * creates if missing.
	 */
	public static final String DIR_NAME_TEMP  = "MyRestroBazar/temp";
}
