/*
 * Turns a server JSON response into an OrderInfo by copying fields from one nested object through
 * JsonParser helpers. If the nested object is absent, it still returns an OrderInfo, just with no
 * fields set.
 */
package com.vivo.sdkplugin.parser;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderInfoParser extends DataParser
{
	@Override
	public DataResult parseData(JSONObject jObject)
	{
		OrderInfo orderInfo = new OrderInfo();
		JSONObject data = JsonParser.getJSONObject(jObject, StringDecryptor.decryptToString(new byte[] {}, 53));
		if (data != null)
		{
			// Code, type, amount and state are read as ints, and message, order id and transaction
			// number as strings; what a missing key yields depends on JsonParser.
			orderInfo.setCode(JsonParser.getInt(data, StringDecoder.decode(new byte[] {}, 151)));
			orderInfo.setMessage(JsonParser.getString(data, StringDecryptor.decryptToString(new byte[] {}, 180)));
			orderInfo.setType(JsonParser.getInt(data, StringDecryptor.decryptToString(new byte[] {}, 103)));
			orderInfo.setOrderId(JsonParser.getString(data, StringDecoder.decode(new byte[] {}, 137)));
			orderInfo.setTransNo(JsonParser.getString(data, StringDecryptor.decryptToString(new byte[] {}, 185)));
			orderInfo.setAmount(JsonParser.getInt(data, StringDecryptor.decryptToString(new byte[] {}, 79)));
			orderInfo.setState(JsonParser.getInt(data, StringDecoder.decode(new byte[] {}, 208)));
		}
		return orderInfo;
	}
}
