/*
 * Translates weather condition codes into display text and into Android drawable and color
 * resource IDs for icons, backgrounds and air-quality levels. Each lookup method builds a fresh
 * HashMap table on every call, looks the code up, and returns a fixed fallback resource or text
 * when the code is absent. The key formats differ by method: two-digit codes such as "07", the
 * same codes with a "d" or "n" prefix, "bg01"-style background keys, or unpadded numbers such as
 * "7". Several image methods call the private night-hour test, fed either by the device clock hour
 * or by a caller-supplied hour, to swap in night artwork for a few codes. Callers reach one shared
 * instance through getInstance.
 */
package com.talrolia.intelligenceportal.utils;

import com.talrolia.intelligenceportal_lishui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state other than the shared instance and the table used by change, so any instance
 * gives the same results for the same input and hour.
 */
public class WeatherChanger {

	/**
	 * Lazily filled by getInstance on its first call and returned by every later call.
	 */
	private static WeatherChanger weatherChanger;
	/**
	 * Reassigned to a newly built table on every call to change; no other method reads it.
	 */
	private Map map;

	/**
	 * Returns the text label for a weather code: a two-digit code such as "08" is looked up
	 * directly, and a three-character code is reduced to its last two characters first, so "d08"
	 * and "n08" give the same label as "08". Codes outside the table, including unpadded ones such
	 * as "8", get the fixed unknown-weather label.
	 */
	public String change(String key) {
		map = new HashMap();
		map.put("00", "晴");
		map.put("01", "多云");
		map.put("02", "阴");
		map.put("03", "阵雨");
		map.put("04", "雷阵雨");
		map.put("05", "雷阵雨伴有冰雹");
		map.put("06", "雨夹雪");
		map.put("07", "小雨");
		map.put("08", "中雨");
		map.put("09", "大雨");
		map.put("10", "暴雨");
		map.put("11", "大暴雨");
		map.put("12", "特大暴雨");
		map.put("13", "阵雪");
		map.put("14", "小雪");
		map.put("15", "中雪");
		map.put("16", "大雪");
		map.put("17", "暴雪");
		map.put("18", "雾");
		map.put("19", "冻雨");
		map.put("20", "沙尘暴");
		map.put("21", "小到中雨");
		map.put("22", "中到大雨");
		map.put("23", "大到暴雨");
		map.put("24", "暴雨到大暴雨");
		map.put("25", "大暴雨到特大暴雨");
		map.put("26", "小到中雪");
		map.put("27", "中到大雪");
		map.put("28", "大到暴雪");
		map.put("29", "浮尘");
		map.put("30", "扬沙");
		map.put("31", "强沙尘暴");
		map.put("32", "雨");
		map.put("33", "雪");
		map.put("53", "霾");
		map.put("99", "无");

		// String concatenation turns a null key into "null", which has four characters and no
		// table entry, so null falls through to the unknown label instead of throwing.
		String k = "" + key;

		// three-character codes carry a day/night prefix, drop it
		if (!"".equals(key)) {
			// Any three-character string loses its first character whatever that character is,
			// e.g. "x01" becomes "01"; lengths other than 3 are looked up unchanged.
			if (k.length() == 3) {
				k = k.substring(1);
			}
		}

		// An empty key skips the trimming above and then misses here because "" is not a table
		// key.
		if (map.containsKey(k)) {
			return (String) map.get(k);
		} else {

			return "未知天气";
		}
	}

	/**
	 * Returns the medium icon for a prefixed code; both "d" and "n" forms of codes 00-33 and 53
	 * are present, e.g. "n07" gives n07_m. A bare code such as "07", or null (looked up as
	 * "null"), is not a key and yields the unknown-weather medium icon. No clock check is made, so
	 * the prefix alone picks day or night artwork.
	 */
	public int getMidImgId(String id) {
		Map<String, Integer> maps = new HashMap<String, Integer>();
		maps.put("d00", R.drawable.d00_m);
		maps.put("d01", R.drawable.d01_m);
		maps.put("d02", R.drawable.d02_m);
		maps.put("d03", R.drawable.d03_m);
		maps.put("d04", R.drawable.d04_m);
		maps.put("d05", R.drawable.d05_m);
		maps.put("d06", R.drawable.d06_m);
		maps.put("d07", R.drawable.d07_m);
		maps.put("d08", R.drawable.d08_m);
		maps.put("d09", R.drawable.d09_m);
		maps.put("d10", R.drawable.d10_m);
		maps.put("d11", R.drawable.d11_m);
		maps.put("d12", R.drawable.d12_m);
		maps.put("d13", R.drawable.d13_m);
		maps.put("d14", R.drawable.d14_m);
		maps.put("d15", R.drawable.d15_m);
		maps.put("d16", R.drawable.d16_m);
		maps.put("d17", R.drawable.d17_m);
		maps.put("d18", R.drawable.d18_m);
		maps.put("d19", R.drawable.d19_m);
		maps.put("d20", R.drawable.d20_m);
		maps.put("d21", R.drawable.d21_m);
		maps.put("d22", R.drawable.d22_m);
		maps.put("d23", R.drawable.d23_m);
		maps.put("d24", R.drawable.d24_m);
		maps.put("d25", R.drawable.d25_m);
		maps.put("d26", R.drawable.d26_m);
		maps.put("d27", R.drawable.d27_m);
		maps.put("d28", R.drawable.d28_m);
		maps.put("d29", R.drawable.d29_m);
		maps.put("d30", R.drawable.d30_m);
		maps.put("d31", R.drawable.d31_m);
		maps.put("d32", R.drawable.d32_m);
		maps.put("d33", R.drawable.d33_m);
		maps.put("d53", R.drawable.d53_m);

		maps.put("n00", R.drawable.n00_m);
		maps.put("n01", R.drawable.n01_m);
		maps.put("n02", R.drawable.n02_m);
		maps.put("n03", R.drawable.n03_m);
		maps.put("n04", R.drawable.n04_m);
		maps.put("n05", R.drawable.n05_m);
		maps.put("n06", R.drawable.n06_m);
		maps.put("n07", R.drawable.n07_m);
		maps.put("n08", R.drawable.n08_m);
		maps.put("n09", R.drawable.n09_m);
		maps.put("n10", R.drawable.n10_m);
		maps.put("n11", R.drawable.n11_m);
		maps.put("n12", R.drawable.n12_m);
		maps.put("n13", R.drawable.n13_m);
		maps.put("n14", R.drawable.n14_m);
		maps.put("n15", R.drawable.n15_m);
		maps.put("n16", R.drawable.n16_m);
		maps.put("n17", R.drawable.n17_m);
		maps.put("n18", R.drawable.n18_m);
		maps.put("n19", R.drawable.n19_m);
		maps.put("n20", R.drawable.n20_m);
		maps.put("n21", R.drawable.n21_m);
		maps.put("n22", R.drawable.n22_m);
		maps.put("n23", R.drawable.n23_m);
		maps.put("n24", R.drawable.n24_m);
		maps.put("n25", R.drawable.n25_m);
		maps.put("n26", R.drawable.n26_m);
		maps.put("n27", R.drawable.n27_m);
		maps.put("n28", R.drawable.n28_m);
		maps.put("n29", R.drawable.n29_m);
		maps.put("n30", R.drawable.n30_m);
		maps.put("n31", R.drawable.n31_m);
		maps.put("n32", R.drawable.n32_m);
		maps.put("n33", R.drawable.n33_m);
		maps.put("n53", R.drawable.n53_m);

		if (maps.containsKey(id + ""))
			return maps.get(id + "");
		else
			return R.drawable.unknow_weather_m;
	}

	/**
	 * Maps a background key "bg01" to "bg09" to a short condition label; "bg01" and "bg02" share
	 * one label, and any other key, including null, gets that same label as the default.
	 */
	public String getWetherName(String id) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("bg01", "晴");
		maps.put("bg02", "晴");
		maps.put("bg03", "多云");
		maps.put("bg04", "阴");
		maps.put("bg05", "雨");
		maps.put("bg06", "雪");
		maps.put("bg07", "霾");
		maps.put("bg08", "雾");
		maps.put("bg09", "风");
		if (maps.containsKey(id))
			return maps.get(id);
		else
			return "晴";

	}

	/**
	 * Picks the large icon for a background key; "bg01" selects night artwork b_n0 while "bg02"
	 * selects day artwork b_d0, which is also the fallback for unknown keys. Unlike getBigImgId it
	 * ignores the clock.
	 */
	public int getBigImgIdNew(String id) {
		Map<String, Integer> maps = new HashMap<String, Integer>();
		maps.put("bg01", R.drawable.b_n0);
		maps.put("bg02", R.drawable.b_d0);
		maps.put("bg03", R.drawable.b_d1);
		maps.put("bg04", R.drawable.b_d2);
		maps.put("bg05", R.drawable.b_d7);
		maps.put("bg06", R.drawable.b_d6);
		maps.put("bg07", R.drawable.b_dm);
		maps.put("bg08", R.drawable.b_d18);
		maps.put("bg09", R.drawable.b_df);

		if (maps.containsKey(id))
			return maps.get(id);
		else
			return R.drawable.b_d0;

	}

	/**
	 * Returns the large icon for a bare two-digit code (00-32) or an "n"-prefixed code;
	 * "d"-prefixed codes and bare "33" or "53" are not keys and fall back to b_d2. Several codes
	 * share artwork, e.g. "09" to "12" and "22" to "25" all give b_d10.
	 */
	public int getBigImgId(String id) {
		Map<String, Integer> maps = new HashMap<String, Integer>();
		maps.put("00", R.drawable.b_d0);
		maps.put("01", R.drawable.b_d1);
		maps.put("02", R.drawable.b_d2);
		maps.put("03", R.drawable.b_d3);
		maps.put("04", R.drawable.b_d4);
		maps.put("05", R.drawable.b_d5);
		maps.put("06", R.drawable.b_d6);
		maps.put("07", R.drawable.b_d7);
		maps.put("08", R.drawable.b_d8);
		maps.put("09", R.drawable.b_d10);
		maps.put("10", R.drawable.b_d10);
		maps.put("11", R.drawable.b_d10);
		maps.put("12", R.drawable.b_d10);
		maps.put("13", R.drawable.b_d16);
		maps.put("14", R.drawable.b_d14);
		maps.put("15", R.drawable.b_d17);
		maps.put("16", R.drawable.b_d9);
		maps.put("17", R.drawable.b_d9);
		maps.put("18", R.drawable.b_d18);
		maps.put("19", R.drawable.b_d19);
		maps.put("20", R.drawable.b_d13);
		maps.put("21", R.drawable.b_d8);
		maps.put("22", R.drawable.b_d10);
		maps.put("23", R.drawable.b_d10);
		maps.put("24", R.drawable.b_d10);
		maps.put("25", R.drawable.b_d10);
		maps.put("26", R.drawable.b_d17);
		maps.put("27", R.drawable.b_d9);
		maps.put("28", R.drawable.b_d9);
		maps.put("29", R.drawable.b_d11);
		maps.put("30", R.drawable.b_d15);
		maps.put("31", R.drawable.b_d12);
		maps.put("32", R.drawable.b_d2);
		maps.put("n00", R.drawable.n00_b);
		maps.put("n01", R.drawable.n01_b);
		maps.put("n02", R.drawable.n02_b);
		maps.put("n03", R.drawable.n03_b);
		maps.put("n04", R.drawable.n04_b);
		maps.put("n05", R.drawable.n05_b);
		maps.put("n06", R.drawable.n06_b);
		maps.put("n07", R.drawable.n07_b);
		maps.put("n08", R.drawable.n08_b);
		maps.put("n09", R.drawable.n09_b);
		maps.put("n10", R.drawable.n10_b);
		maps.put("n11", R.drawable.n11_b);
		maps.put("n12", R.drawable.n12_b);
		maps.put("n13", R.drawable.n13_b);
		maps.put("n14", R.drawable.n14_b);
		maps.put("n15", R.drawable.n15_b);
		maps.put("n16", R.drawable.n16_b);
		maps.put("n17", R.drawable.n17_b);
		maps.put("n18", R.drawable.n18_b);
		maps.put("n19", R.drawable.n19_b);
		maps.put("n20", R.drawable.n20_b);
		maps.put("n21", R.drawable.n21_b);
		maps.put("n22", R.drawable.n22_b);
		maps.put("n23", R.drawable.n23_b);
		maps.put("n24", R.drawable.n24_b);
		maps.put("n25", R.drawable.n25_b);
		maps.put("n26", R.drawable.n26_b);
		maps.put("n27", R.drawable.n27_b);
		maps.put("n28", R.drawable.n28_b);
		maps.put("n29", R.drawable.n29_b);
		maps.put("n30", R.drawable.n30_b);
		maps.put("n31", R.drawable.n31_b);
		maps.put("n32", R.drawable.n32_b);
		maps.put("n33", R.drawable.n33_b);
		maps.put("n53", R.drawable.n53_b);
		// Concatenation turns a null id into "null", which misses the table and takes the
		// fallback.
		String k = "" + id;

		if (maps.containsKey(k)) {
			// The device clock is read only after the code is found, as a two-digit 24-hour string
			// such as "07" or "21", which getCurrentTime can parse.
			String hour = new SimpleDateFormat("HH").format(new Date());
			// During night hours only the bare codes 00, 01, 03 and 16 are swapped for night
			// artwork; at hour 20 "01" gives b_n1, at hour 10 it gives b_d1. Other bare codes and
			// every "n" code ignore the hour.
			if (getCurrentTime(hour)) {
				if ("00".equals(k))
					return R.drawable.b_n0;
				if ("01".equals(k))
					return R.drawable.b_n1;
				if ("03".equals(k))
					return R.drawable.b_n3;
				if ("16".equals(k))
					return R.drawable.b_n16;

			}
			return maps.get(k);
		} else
			return R.drawable.b_d2;

	}

	/**
	 * Picks the background image for a "bg" key with no clock check; "bg01" gives the night
	 * background bg_n0 and unknown keys get the day background bg_d0.
	 */
	public int getBigBgNew(String id) {
		Map<String, Integer> maps = new HashMap<String, Integer>();
		maps.put("bg01", R.drawable.bg_n0);
		maps.put("bg02", R.drawable.bg_d0);
		maps.put("bg03", R.drawable.bg_d1);
		maps.put("bg04", R.drawable.bg_d2);
		maps.put("bg05", R.drawable.bg_d3);
		maps.put("bg06", R.drawable.bg_d5);
		maps.put("bg07", R.drawable.bg_d10);
		maps.put("bg08", R.drawable.bg_d8);
		maps.put("bg09", R.drawable.bg_d9);

		if (maps.containsKey(id))
			return maps.get(id);
		else
			return R.drawable.bg_d0;

	}

	/**
	 * Returns the full background for a bare code (00-33, 53) or an "n" code; many codes share an
	 * image, e.g. all rain codes from 05 to 12 give bg_d3. The "n" keys return the same n*_b
	 * images that getBigImgId returns, and unknown keys fall back to bg_d2.
	 */
	public int getBigBg(String id) {
		Map<String, Integer> maps = new HashMap<String, Integer>();
		maps.put("00", R.drawable.bg_d0);
		maps.put("01", R.drawable.bg_d1);
		maps.put("02", R.drawable.bg_d2);
		maps.put("03", R.drawable.bg_d3);
		maps.put("04", R.drawable.bg_d4);
		maps.put("05", R.drawable.bg_d3);
		maps.put("06", R.drawable.bg_d3);
		maps.put("07", R.drawable.bg_d3);
		maps.put("08", R.drawable.bg_d3);
		maps.put("09", R.drawable.bg_d3);
		maps.put("10", R.drawable.bg_d3);
		maps.put("11", R.drawable.bg_d3);
		maps.put("12", R.drawable.bg_d3);
		maps.put("13", R.drawable.bg_d5);
		maps.put("14", R.drawable.bg_d5);
		maps.put("15", R.drawable.bg_d5);
		maps.put("16", R.drawable.bg_d5);
		maps.put("17", R.drawable.bg_d5);
		maps.put("18", R.drawable.bg_d8);
		maps.put("19", R.drawable.bg_d3);
		maps.put("20", R.drawable.bg_d7);
		maps.put("21", R.drawable.bg_d3);
		maps.put("22", R.drawable.bg_d3);
		maps.put("23", R.drawable.bg_d3);
		maps.put("24", R.drawable.bg_d3);
		maps.put("25", R.drawable.bg_d3);
		maps.put("26", R.drawable.bg_d5);
		maps.put("27", R.drawable.bg_d5);
		maps.put("28", R.drawable.bg_d5);
		maps.put("29", R.drawable.bg_d6);
		maps.put("30", R.drawable.bg_d6);
		maps.put("31", R.drawable.bg_d7);
		maps.put("32", R.drawable.bg_d2);
		maps.put("33", R.drawable.bg_d2);
		maps.put("53", R.drawable.bg_d2);
		maps.put("n00", R.drawable.n00_b);
		maps.put("n01", R.drawable.n01_b);
		maps.put("n02", R.drawable.n02_b);
		maps.put("n03", R.drawable.n03_b);
		maps.put("n04", R.drawable.n04_b);
		maps.put("n05", R.drawable.n05_b);
		maps.put("n06", R.drawable.n06_b);
		maps.put("n07", R.drawable.n07_b);
		maps.put("n08", R.drawable.n08_b);
		maps.put("n09", R.drawable.n09_b);
		maps.put("n10", R.drawable.n10_b);
		maps.put("n11", R.drawable.n11_b);
		maps.put("n12", R.drawable.n12_b);
		maps.put("n13", R.drawable.n13_b);
		maps.put("n14", R.drawable.n14_b);
		maps.put("n15", R.drawable.n15_b);
		maps.put("n16", R.drawable.n16_b);
		maps.put("n17", R.drawable.n17_b);
		maps.put("n18", R.drawable.n18_b);
		maps.put("n19", R.drawable.n19_b);
		maps.put("n20", R.drawable.n20_b);
		maps.put("n21", R.drawable.n21_b);
		maps.put("n22", R.drawable.n22_b);
		maps.put("n23", R.drawable.n23_b);
		maps.put("n24", R.drawable.n24_b);
		maps.put("n25", R.drawable.n25_b);
		maps.put("n26", R.drawable.n26_b);
		maps.put("n27", R.drawable.n27_b);
		maps.put("n28", R.drawable.n28_b);
		maps.put("n29", R.drawable.n29_b);
		maps.put("n30", R.drawable.n30_b);
		maps.put("n31", R.drawable.n31_b);
		maps.put("n32", R.drawable.n32_b);
		maps.put("n33", R.drawable.n33_b);
		maps.put("n53", R.drawable.n53_b);
		String k = "" + id;

		if (maps.containsKey(k)) {
			String hour = new SimpleDateFormat("HH").format(new Date());

			// At night both "00" and "01" collapse to the single night background bg_n0; at hour
			// 12 they give bg_d0 and bg_d1 from the table.
			if (getCurrentTime(hour)) {
				if ("00".equals(k) || "01".equals(k))
					return R.drawable.bg_n0;

			}
			return maps.get(k);
		} else
			return R.drawable.bg_d2;

	}

	/**
	 * Small-icon counterpart of getMidImgId with the same key set and the same need for a "d" or
	 * "n" prefix; misses return unknow_weather_s.
	 */
	public int getSmallImgId(String id) {
		Map<String, Integer> maps = new HashMap<String, Integer>();
		maps.put("d00", R.drawable.d00_s);
		maps.put("d01", R.drawable.d01_s);
		maps.put("d02", R.drawable.d02_s);
		maps.put("d03", R.drawable.d03_s);
		maps.put("d04", R.drawable.d04_s);
		maps.put("d05", R.drawable.d05_s);
		maps.put("d06", R.drawable.d06_s);
		maps.put("d07", R.drawable.d07_s);
		maps.put("d08", R.drawable.d08_s);
		maps.put("d09", R.drawable.d09_s);
		maps.put("d10", R.drawable.d10_s);
		maps.put("d11", R.drawable.d11_s);
		maps.put("d12", R.drawable.d12_s);
		maps.put("d13", R.drawable.d13_s);
		maps.put("d14", R.drawable.d14_s);
		maps.put("d15", R.drawable.d15_s);
		maps.put("d16", R.drawable.d16_s);
		maps.put("d17", R.drawable.d17_s);
		maps.put("d18", R.drawable.d18_s);
		maps.put("d19", R.drawable.d19_s);
		maps.put("d20", R.drawable.d20_s);
		maps.put("d21", R.drawable.d21_s);
		maps.put("d22", R.drawable.d22_s);
		maps.put("d23", R.drawable.d23_s);
		maps.put("d24", R.drawable.d24_s);
		maps.put("d25", R.drawable.d25_s);
		maps.put("d26", R.drawable.d26_s);
		maps.put("d27", R.drawable.d27_s);
		maps.put("d28", R.drawable.d28_s);
		maps.put("d29", R.drawable.d29_s);
		maps.put("d30", R.drawable.d30_s);
		maps.put("d31", R.drawable.d31_s);
		maps.put("d32", R.drawable.d32_s);
		maps.put("d33", R.drawable.d33_s);
		maps.put("d53", R.drawable.d53_s);
		maps.put("n00", R.drawable.n00_s);
		maps.put("n01", R.drawable.n01_s);
		maps.put("n02", R.drawable.n02_s);
		maps.put("n03", R.drawable.n03_s);
		maps.put("n04", R.drawable.n04_s);
		maps.put("n05", R.drawable.n05_s);
		maps.put("n06", R.drawable.n06_s);
		maps.put("n07", R.drawable.n07_s);
		maps.put("n08", R.drawable.n08_s);
		maps.put("n09", R.drawable.n09_s);
		maps.put("n10", R.drawable.n10_s);
		maps.put("n11", R.drawable.n11_s);
		maps.put("n12", R.drawable.n12_s);
		maps.put("n13", R.drawable.n13_s);
		maps.put("n14", R.drawable.n14_s);
		maps.put("n15", R.drawable.n15_s);
		maps.put("n16", R.drawable.n16_s);
		maps.put("n17", R.drawable.n17_s);
		maps.put("n18", R.drawable.n18_s);
		maps.put("n19", R.drawable.n19_s);
		maps.put("n20", R.drawable.n20_s);
		maps.put("n21", R.drawable.n21_s);
		maps.put("n22", R.drawable.n22_s);
		maps.put("n23", R.drawable.n23_s);
		maps.put("n24", R.drawable.n24_s);
		maps.put("n25", R.drawable.n25_s);
		maps.put("n26", R.drawable.n26_s);
		maps.put("n27", R.drawable.n27_s);
		maps.put("n28", R.drawable.n28_s);
		maps.put("n29", R.drawable.n29_s);
		maps.put("n30", R.drawable.n30_s);
		maps.put("n31", R.drawable.n31_s);
		maps.put("n32", R.drawable.n32_s);
		maps.put("n33", R.drawable.n33_s);
		maps.put("n53", R.drawable.n53_s);

		String k = id + "";
		if (maps.containsKey(k))
			return maps.get(k);
		else
			return R.drawable.unknow_weather_s;
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards; the
	 * check-then-assign has no locking.
	 */
	public static WeatherChanger getInstance() {
		if (weatherChanger == null)
			weatherChanger = new WeatherChanger();
		return weatherChanger;
	}

	/**
	 * Returns a weather icon for a bare code or an "n" code, with range codes reusing their lower
	 * single-level icon, e.g. "21" gives w_d7 like "07" and "26" gives w_d14 like "14"; "32", "33"
	 * and "53" give w_d2. Unknown keys, including "d"-prefixed ones, fall back to w_d2.
	 */
	public int getNewWeatherImgId(String id) {
		Map<String, Integer> maps = new HashMap<String, Integer>();
		maps.put("00", R.drawable.w_d0);
		maps.put("01", R.drawable.w_d1);
		maps.put("02", R.drawable.w_d2);
		maps.put("03", R.drawable.w_d3);
		maps.put("04", R.drawable.w_d4);
		maps.put("05", R.drawable.w_d5);
		maps.put("06", R.drawable.w_d6);
		maps.put("07", R.drawable.w_d7);
		maps.put("08", R.drawable.w_d8);
		maps.put("09", R.drawable.w_d9);
		maps.put("10", R.drawable.w_d10);
		maps.put("11", R.drawable.w_d11);
		maps.put("12", R.drawable.w_d12);
		maps.put("13", R.drawable.w_d13);
		maps.put("14", R.drawable.w_d14);
		maps.put("15", R.drawable.w_d15);
		maps.put("16", R.drawable.w_d16);
		maps.put("17", R.drawable.w_d17);
		maps.put("18", R.drawable.w_d18);
		maps.put("19", R.drawable.w_d19);
		maps.put("20", R.drawable.w_d20);
		maps.put("21", R.drawable.w_d7);
		maps.put("22", R.drawable.w_d8);
		maps.put("23", R.drawable.w_d9);
		maps.put("24", R.drawable.w_d10);
		maps.put("25", R.drawable.w_d11);
		maps.put("26", R.drawable.w_d14);
		maps.put("27", R.drawable.w_d15);
		maps.put("28", R.drawable.w_d16);
		maps.put("29", R.drawable.w_d29);
		maps.put("30", R.drawable.w_d30);
		maps.put("31", R.drawable.w_d31);
		maps.put("32", R.drawable.w_d2);
		maps.put("33", R.drawable.w_d2);
		maps.put("53", R.drawable.w_d2);
		maps.put("n00", R.drawable.w_n0);
		maps.put("n01", R.drawable.w_n1);
		maps.put("n02", R.drawable.w_n2);
		maps.put("n03", R.drawable.w_n3);
		maps.put("n04", R.drawable.w_n4);
		maps.put("n05", R.drawable.w_n5);
		maps.put("n06", R.drawable.w_n6);
		maps.put("n07", R.drawable.w_n7);
		maps.put("n08", R.drawable.w_n8);
		maps.put("n09", R.drawable.w_n9);
		maps.put("n10", R.drawable.w_n10);
		maps.put("n11", R.drawable.w_n11);
		maps.put("n12", R.drawable.w_n12);
		maps.put("n13", R.drawable.w_n13);
		maps.put("n14", R.drawable.w_n14);
		maps.put("n15", R.drawable.w_n15);
		maps.put("n16", R.drawable.w_n16);
		maps.put("n17", R.drawable.w_n17);
		maps.put("n18", R.drawable.w_n18);
		maps.put("n19", R.drawable.w_n19);
		maps.put("n20", R.drawable.w_n20);
		maps.put("n21", R.drawable.w_n21);
		maps.put("n22", R.drawable.w_n22);
		maps.put("n23", R.drawable.w_n23);
		maps.put("n24", R.drawable.w_n24);
		maps.put("n25", R.drawable.w_n25);
		maps.put("n26", R.drawable.w_n26);
		maps.put("n27", R.drawable.w_n27);
		maps.put("n28", R.drawable.w_n28);
		maps.put("n29", R.drawable.w_n29);
		maps.put("n30", R.drawable.w_n30);
		maps.put("n31", R.drawable.w_n31);
		maps.put("n32", R.drawable.w_n32);
		maps.put("n33", R.drawable.w_n33);
		maps.put("n53", R.drawable.w_n53);
		String k = "" + id;

		if (maps.containsKey(k)) {
			// The clock hour is read only for found codes and is used for the night swap below.
			String hour = new SimpleDateFormat("HH").format(new Date());
			// At night only "00", "01", "03" and "13" are swapped to their night icons, so at hour
			// 22 "13" gives w_n13 while "14" still gives w_d14.
			if (getCurrentTime(hour)) {
				if ("00".equals(k))
					return R.drawable.w_n0;
				if ("01".equals(k))
					return R.drawable.w_n1;
				if ("03".equals(k))
					return R.drawable.w_n3;
				if ("13".equals(k))
					return R.drawable.w_n13;

			}
			return maps.get(k);
		} else
			return R.drawable.w_d2;

	}

	/**
	 * Same code layout as getNewWeatherImgId but with h_w_ day artwork for bare codes and the
	 * shared w_n night icons for "n" codes. There is no clock check, so a bare code gives the day
	 * icon at any hour; bare "33" and "53" are not keys and, like any unknown code, return h_w_d2.
	 */
	public int getNewCityWeatherImgId(String id) {
		Map<String, Integer> maps = new HashMap<String, Integer>();
		maps.put("00", R.drawable.h_w_d0);
		maps.put("01", R.drawable.h_w_d1);
		maps.put("02", R.drawable.h_w_d2);
		maps.put("03", R.drawable.h_w_d3);
		maps.put("04", R.drawable.h_w_d4);
		maps.put("05", R.drawable.h_w_d5);
		maps.put("06", R.drawable.h_w_d6);
		maps.put("07", R.drawable.h_w_d7);
		maps.put("08", R.drawable.h_w_d8);
		maps.put("09", R.drawable.h_w_d9);
		maps.put("10", R.drawable.h_w_d10);
		maps.put("11", R.drawable.h_w_d11);
		maps.put("12", R.drawable.h_w_d12);
		maps.put("13", R.drawable.h_w_d13);
		maps.put("14", R.drawable.h_w_d14);
		maps.put("15", R.drawable.h_w_d15);
		maps.put("16", R.drawable.h_w_d16);
		maps.put("17", R.drawable.h_w_d17);
		maps.put("18", R.drawable.h_w_d18);
		maps.put("19", R.drawable.h_w_d19);
		maps.put("20", R.drawable.h_w_d20);
		maps.put("21", R.drawable.h_w_d7);
		maps.put("22", R.drawable.h_w_d8);
		maps.put("23", R.drawable.h_w_d9);
		maps.put("24", R.drawable.h_w_d10);
		maps.put("25", R.drawable.h_w_d11);
		maps.put("26", R.drawable.h_w_d14);
		maps.put("27", R.drawable.h_w_d15);
		maps.put("28", R.drawable.h_w_d16);
		maps.put("29", R.drawable.h_w_d29);
		maps.put("30", R.drawable.h_w_d30);
		maps.put("31", R.drawable.h_w_d31);
		maps.put("32", R.drawable.h_w_d2);
		maps.put("n00", R.drawable.w_n0);
		maps.put("n01", R.drawable.w_n1);
		maps.put("n02", R.drawable.w_n2);
		maps.put("n03", R.drawable.w_n3);
		maps.put("n04", R.drawable.w_n4);
		maps.put("n05", R.drawable.w_n5);
		maps.put("n06", R.drawable.w_n6);
		maps.put("n07", R.drawable.w_n7);
		maps.put("n08", R.drawable.w_n8);
		maps.put("n09", R.drawable.w_n9);
		maps.put("n10", R.drawable.w_n10);
		maps.put("n11", R.drawable.w_n11);
		maps.put("n12", R.drawable.w_n12);
		maps.put("n13", R.drawable.w_n13);
		maps.put("n14", R.drawable.w_n14);
		maps.put("n15", R.drawable.w_n15);
		maps.put("n16", R.drawable.w_n16);
		maps.put("n17", R.drawable.w_n17);
		maps.put("n18", R.drawable.w_n18);
		maps.put("n19", R.drawable.w_n19);
		maps.put("n20", R.drawable.w_n20);
		maps.put("n21", R.drawable.w_n21);
		maps.put("n22", R.drawable.w_n22);
		maps.put("n23", R.drawable.w_n23);
		maps.put("n24", R.drawable.w_n24);
		maps.put("n25", R.drawable.w_n25);
		maps.put("n26", R.drawable.w_n26);
		maps.put("n27", R.drawable.w_n27);
		maps.put("n28", R.drawable.w_n28);
		maps.put("n29", R.drawable.w_n29);
		maps.put("n30", R.drawable.w_n30);
		maps.put("n31", R.drawable.w_n31);
		maps.put("n32", R.drawable.w_n32);
		maps.put("n33", R.drawable.w_n33);
		maps.put("n53", R.drawable.w_n53);
		String k = "" + id;

		if (maps.containsKey(k)) {

			return maps.get(k);
		} else
			return R.drawable.h_w_d2;

	}

	/**
	 * Keys here are unpadded numbers, so "7" finds d07 but "07" misses; unknown keys, "32" and
	 * "33" among them, fall back to d01 rather than to an unknown-weather image.
	 */
	public int getNewWeather7(String id) {
		Map<String, Integer> maps = new HashMap<String, Integer>();
		maps.put("0", R.drawable.d00);
		maps.put("1", R.drawable.d01);
		maps.put("2", R.drawable.d02);
		maps.put("3", R.drawable.d03);
		maps.put("4", R.drawable.d04);
		maps.put("5", R.drawable.d05);
		maps.put("6", R.drawable.d06);
		maps.put("7", R.drawable.d07);
		maps.put("8", R.drawable.d08);
		maps.put("9", R.drawable.d09);
		maps.put("10", R.drawable.d10);
		maps.put("11", R.drawable.d11);
		maps.put("12", R.drawable.d12);
		maps.put("13", R.drawable.d13);
		maps.put("14", R.drawable.d14);
		maps.put("15", R.drawable.d15);
		maps.put("16", R.drawable.d16);
		maps.put("17", R.drawable.d17);
		maps.put("18", R.drawable.d18);
		maps.put("19", R.drawable.d19);
		maps.put("20", R.drawable.d20);
		maps.put("21", R.drawable.d21);
		maps.put("22", R.drawable.d22);
		maps.put("23", R.drawable.d23);
		maps.put("24", R.drawable.d24);
		maps.put("25", R.drawable.d25);
		maps.put("26", R.drawable.d26);
		maps.put("27", R.drawable.d27);
		maps.put("28", R.drawable.d28);
		maps.put("29", R.drawable.d29);
		maps.put("30", R.drawable.d30);
		maps.put("31", R.drawable.d31);
		maps.put("53", R.drawable.d53);

		String k = "" + id;

		if (maps.containsKey(k)) {

			return maps.get(k);
		} else
			return R.drawable.d01;

	}

	/**
	 * This uses the same table as getNewWeatherImgId, but the hour is passed in instead of read
	 * from the device clock. An unknown code falls back to w_d1 rather than w_d2.
	 */
	public int getNewWeather24ImgId(String id, String hour) {
		// The table is rebuilt with the same entries as in getNewWeatherImgId, so a change to one
		// table needs the same change here to keep the two in step.
		Map<String, Integer> maps = new HashMap<String, Integer>();
		maps.put("00", R.drawable.w_d0);
		maps.put("01", R.drawable.w_d1);
		maps.put("02", R.drawable.w_d2);
		maps.put("03", R.drawable.w_d3);
		maps.put("04", R.drawable.w_d4);
		maps.put("05", R.drawable.w_d5);
		maps.put("06", R.drawable.w_d6);
		maps.put("07", R.drawable.w_d7);
		maps.put("08", R.drawable.w_d8);
		maps.put("09", R.drawable.w_d9);
		maps.put("10", R.drawable.w_d10);
		maps.put("11", R.drawable.w_d11);
		maps.put("12", R.drawable.w_d12);
		maps.put("13", R.drawable.w_d13);
		maps.put("14", R.drawable.w_d14);
		maps.put("15", R.drawable.w_d15);
		maps.put("16", R.drawable.w_d16);
		maps.put("17", R.drawable.w_d17);
		maps.put("18", R.drawable.w_d18);
		maps.put("19", R.drawable.w_d19);
		maps.put("20", R.drawable.w_d20);
		maps.put("21", R.drawable.w_d7);
		maps.put("22", R.drawable.w_d8);
		maps.put("23", R.drawable.w_d9);
		maps.put("24", R.drawable.w_d10);
		maps.put("25", R.drawable.w_d11);
		maps.put("26", R.drawable.w_d14);
		maps.put("27", R.drawable.w_d15);
		maps.put("28", R.drawable.w_d16);
		maps.put("29", R.drawable.w_d29);
		maps.put("30", R.drawable.w_d30);
		maps.put("31", R.drawable.w_d31);
		maps.put("32", R.drawable.w_d2);
		maps.put("33", R.drawable.w_d2);
		maps.put("53", R.drawable.w_d2);
		maps.put("n00", R.drawable.w_n0);
		maps.put("n01", R.drawable.w_n1);
		maps.put("n02", R.drawable.w_n2);
		maps.put("n03", R.drawable.w_n3);
		maps.put("n04", R.drawable.w_n4);
		maps.put("n05", R.drawable.w_n5);
		maps.put("n06", R.drawable.w_n6);
		maps.put("n07", R.drawable.w_n7);
		maps.put("n08", R.drawable.w_n8);
		maps.put("n09", R.drawable.w_n9);
		maps.put("n10", R.drawable.w_n10);
		maps.put("n11", R.drawable.w_n11);
		maps.put("n12", R.drawable.w_n12);
		maps.put("n13", R.drawable.w_n13);
		maps.put("n14", R.drawable.w_n14);
		maps.put("n15", R.drawable.w_n15);
		maps.put("n16", R.drawable.w_n16);
		maps.put("n17", R.drawable.w_n17);
		maps.put("n18", R.drawable.w_n18);
		maps.put("n19", R.drawable.w_n19);
		maps.put("n20", R.drawable.w_n20);
		maps.put("n21", R.drawable.w_n21);
		maps.put("n22", R.drawable.w_n22);
		maps.put("n23", R.drawable.w_n23);
		maps.put("n24", R.drawable.w_n24);
		maps.put("n25", R.drawable.w_n25);
		maps.put("n26", R.drawable.w_n26);
		maps.put("n27", R.drawable.w_n27);
		maps.put("n28", R.drawable.w_n28);
		maps.put("n29", R.drawable.w_n29);
		maps.put("n30", R.drawable.w_n30);
		maps.put("n31", R.drawable.w_n31);
		maps.put("n32", R.drawable.w_n32);
		maps.put("n33", R.drawable.w_n33);
		maps.put("n53", R.drawable.w_n53);
		// A null id becomes "null", misses the table, and returns w_d1 without parsing the hour.
		String k = "" + id;

		if (maps.containsKey(k)) {
			// hour must be a string that Integer.parseInt accepts, such as "21" or "07".
			// Anything else throws NumberFormatException out of getCurrentTime. It is parsed only
			// when the code is found.
			if (getCurrentTime(hour)) {
				// With hour "05" the four codes 00, 01, 03 and 13 get night icons; with hour "06"
				// they get the day icons from the table.
				if ("00".equals(k))
					return R.drawable.w_n0;
				if ("01".equals(k))
					return R.drawable.w_n1;
				if ("03".equals(k))
					return R.drawable.w_n3;
				if ("13".equals(k))
					return R.drawable.w_n13;

			}
			return maps.get(k);
		} else
			return R.drawable.w_d1;

	}

	// true for night hours (00-05 and 18-23)
	private boolean getCurrentTime(String time) {
		// For the clock strings "00"-"23" the parsed value is 0-23. Boundaries: 5 is night, 6 to
		// 17 is day, 18 is night again; values of 24 or more and negatives count as day. Leading
		// zeros parse normally, so "05" becomes 5.
		int trueTime = Integer.parseInt(time);

		// The two ranges wrap midnight, which is why two separate intervals are tested instead of
		// one comparison.
		if ((trueTime >= 0 && trueTime < 6)
				|| (trueTime >= 18 && trueTime < 24))
			return true;
		else
			return false;

	}

	/**
	 * Maps an AQI value to the color resource of its pollution level.
	 */
	public int getAQIColorResource(int aqiIndex) {
		int AQILevel;
		// Each band includes its upper bound: 50 gives level one, 51 level two, 150 level three,
		// 200 level four, 300 level five and 301 or more level six.
		if (aqiIndex > 0 && aqiIndex <= 50) {
			AQILevel = R.color.air_color_one;

		} else if (50 < aqiIndex && aqiIndex <= 100) {
			AQILevel = R.color.air_color_two;
		} else if (100 < aqiIndex && aqiIndex <= 150) {
			AQILevel = R.color.air_color_three;
		} else if (150 < aqiIndex && aqiIndex <= 200) {
			AQILevel = R.color.air_color_four;
		} else if (200 < aqiIndex && aqiIndex <= 300) {
			AQILevel = R.color.air_color_five;
		} else if (300 < aqiIndex) {
			AQILevel = R.color.air_color_six;
		} else {
			// Zero and negative values reach this branch and get weather_aqi_1 instead of an
			// air-level color.
			AQILevel = R.color.weather_aqi_1;
		}
		return AQILevel;
	}
}
