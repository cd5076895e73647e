/*
 * Turns server response codes into readable messages, using parallel string arrays loaded from
 * Android resources, and pulls error text out of three JSON response formats. getInstance must run
 * before any lookup because it loads the static tables that every lookup reads by matching index.
 * validateBasaltResponseCode also records the last failing result code, which getErrorCode returns
 * afterwards.
 */
package com.renbevia.networker.validators;

import android.content.Context;

import com.renbevia.networker.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCodeValidator {

	/**
	 * Paired by position: swarmCodes.get(i) is described by swarmCodeInfo[i], and each exception
	 * index list pairs the same way with its message array.
	 */
	private static List<String> swarmCodes;
	private static List<String> basaltExceptionIndexes;
	private static List<String> swarmExceptionIndexes;
	private static String[] swarmCodeInfo;
	private static String[] swarmExceptions;
	private static String[] basaltExceptions;
	private static ResponseCodeValidator validator;
	private static String serviceUnreachable;
	/**
	 * Unsigned code from the last failing Basalt response; it stays empty until one is parsed and
	 * is not cleared by later successful responses.
	 */
	private String errorCode = "";

	private ResponseCodeValidator() {
	}

	private void init(Context context) {
		swarmCodes = Arrays.asList(context.getResources().getStringArray(R.array.swarm_codes));
		swarmExceptionIndexes = Arrays.asList(context.getResources().getStringArray(R.array.swarm_exception_indexes));
		basaltExceptionIndexes = Arrays.asList(context.getResources().getStringArray(R.array.basalt_exception_indexes));
		swarmCodeInfo = context.getResources().getStringArray(R.array.swarm_code_info);
		swarmExceptions = context.getResources().getStringArray(R.array.swarm_exceptions);
		basaltExceptions = context.getResources().getStringArray(R.array.basalt_exceptions);
		// The first Basalt exception message doubles as the fallback text for codes that are
		// unknown or have no message.
		serviceUnreachable = context.getResources().getStringArray(R.array.basalt_exceptions)[0];
	}

	/**
	 * The tables reload on every call, so a later context refreshes the static data shared by the
	 * single instance.
	 */
	public static ResponseCodeValidator getInstance(Context context) {
		if (validator == null) {
			validator = new ResponseCodeValidator();
		}
		validator.init(context);

		return validator;
	}

	public String getSwarmCodeinfo(String code) {
		int index = swarmCodes.indexOf(code);
		System.out.println(":index: " + index);
		if (index >= 0) {
			String index_value = swarmCodeInfo[index];
			System.out.println(":index_value: " + index_value);
			// A lone space or dash marks an entry with no message, so a code "x" mapped to "-"
			// yields the fallback plus ": code x".
			if (!index_value.equals(" ") && !index_value.equals("-")) {
				return index_value;
			} else
				return serviceUnreachable + ": code " + code;
		} else {
			return serviceUnreachable + ": code " + code;
		}
	}

	public String getExceptionInfo(String code) {
		int index = swarmExceptionIndexes.indexOf(code);
		System.out.println(":index: " + index);
		if (index >= 0) {
			String index_value = swarmExceptions[index];
			System.out.println(":index_value: " + index_value);
			if (!index_value.equals(" ") && !index_value.equals("-")) {
				return index_value;
			} else
				return serviceUnreachable + ": code " + code;
		} else {
			return serviceUnreachable + ": code " + code;
		}
	}

	public String validateGameResponseCode(String message) throws JSONException {
		JSONObject response = new JSONObject(message);
		return response.optString("message", "null");
	}

	public String validateSwarmResponseCode(JSONObject response) throws JSONException {
		String data = response.optString("data", "null");
		// A missing data field becomes the text "null", which new JSONObject rejects with a
		// JSONException.
		JSONObject details = new JSONObject(data).optJSONObject("details");
		return details == null ? null : details.optString("Message", null);
	}

	public String validateBasaltResponseCode(String message) {
		String errorMessage = null;
		if (message == null) {
			return null;
		}
		try {
			if (message.isEmpty() || message.equalsIgnoreCase("null")) {
				return errorMessage;
			}
			JSONObject responseObject = new JSONObject(message);
			Object resultObject = responseObject.opt("result");
			// A missing result, or one that is not a valid int (including values beyond int
			// range), counts as no error and returns null.
			if (resultObject == null || resultObject.toString().isEmpty() || !isValidInteger(resultObject.toString())) {
				return errorMessage;
			}
			// Zero means success; for a result of -42, errorCode becomes "42" and the message
			// comes from details, or from result_text when details is absent.
			if (resultObject.toString().equals("0") || resultObject.toString().equals("-0")) {
				return errorMessage;
			}
			String result = resultObject.toString();
			if (result.startsWith("-")) {
				result = result.substring(1);
			}
			errorMessage = responseObject.optString("details", "null");
			if (errorMessage.equals("null")) {
				errorMessage = responseObject.optString("result_text", "null");
			}
			errorCode = result;
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		} finally {
			// Returning from finally also swallows the parse error, so malformed JSON yields null.
			return errorMessage;
		}
	
	}
	
	public String getErrorCode(){
		return errorCode;
	}

	private boolean isValidInteger(String input) {
		try {
			Integer.parseInt(input);
			return true;
		} catch (Exception exception) {
			return false;
		}
	}
}
