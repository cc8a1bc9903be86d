/*
 * Shared settings: the backend base URL, the database file name, the date pattern for events, and
 * NEAR_ME_KM set to 50.
 */
package it.drabevan.toskel.data;

public class AppConfig {

	public static String BACKEND_URL = "http://localhost:8765/";

	public static final String DATA_DB = "servizi.db";

	public static final String EVENTI_DATE_FILTER = "yyyy-MM-dd";

	public static final int NEAR_ME_KM = 50;
}
