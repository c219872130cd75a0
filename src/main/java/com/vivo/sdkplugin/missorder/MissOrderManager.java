/*
 * Fetches, reports and hands on payment orders for the host app. requestOrders posts device and
 * account data to a query URL, and its parser passes the returned order array to
 * processMissOrders. processMissOrders builds OrderResultInfo entries, reports the joined order
 * statuses as an event, caches the transaction numbers and then calls the event handler. The
 * cached list is the only shared state: cacheTransNos replaces it and intersectsCached reads it,
 * so intersectsCached can only return true after a batch has been processed. reportOrders and
 * sendCompleteOrders send comma-free joins of order numbers, built by joinValues, to a URL or a
 * command channel.
 */
package com.vivo.sdkplugin.missorder;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.CallParams;
import com.vivo.unionsdk.Constants2;
import com.vivo.unionsdk.control.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.report.DeviceIdProvider;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager
{
	/**
	 * Receives each parsed batch; if it is null, processMissOrders parses nothing and leaves the
	 * cache unchanged.
	 */
	private MissOrderEventHandler eventHandler;
	/**
	 * Transaction numbers from the latest processed batch, replaced as a whole by cacheTransNos.
	 */
	private final List<String> cachedTransNos = new ArrayList();
	private Context context;

	public MissOrderManager(Context context, MissOrderEventHandler missOrderEventHandler)
	{
		this.context = context;
		this.eventHandler = missOrderEventHandler;
	}

	// Joins at most the first 100 non-empty values with a separator
	private String joinValues(List<String> cpOrderNumbers)
	{
		if ((cpOrderNumbers != null) && (!cpOrderNumbers.isEmpty()))
		{
			// The cap counts entries, not non-empty ones: with 150 entries whose first 3 are
			// empty, only 97 values are joined. A separator goes only between appended values, so
			// a list whose first 100 entries are all empty gives an empty string, not null.
			int size = Math.min(cpOrderNumbers.size(), 100);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size; i++)
			{
				if (!TextUtils.isEmpty(cpOrderNumbers.get(i)))
				{
					if (sb.length() > 0) {
						sb.append(StringDecoder.decode(new byte[] {}, 7));
					}
					sb.append(cpOrderNumbers.get(i));
				}
			}
			return sb.toString();
		}
		return null;
	}

	public boolean intersectsCached(List<String> transNos)
	{
		// An empty cache or an empty input returns false without scanning.
		if ((cachedTransNos.size() == 0) || (transNos == null) || (transNos.size() == 0)) {
			return false;
		}
		try
		{
			// True when at least one transaction number appears in both lists; any exception is
			// logged and treated as no match.
			return !Collections.disjoint(transNos, this.cachedTransNos);
		}
		catch (Exception e)
		{
			LOG.e(StringDecoder.decode(new byte[] {}, 141), StringDecoder.decode(new byte[] {}, 116), e);
		}
		return false;
	}

	public void sendCompleteOrders(List<String> orderNumbers)
	{
		String transNo = joinValues(orderNumbers);
		// A null or empty join means no command is sent.
		if (!TextUtils.isEmpty(transNo))
		{
			SendCompleteOrderCommand cmd = new SendCompleteOrderCommand();
			cmd.setParams(transNo);
			CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), cmd);
		}
	}

	public void cacheTransNos(List<String> transNos)
	{
		if (transNos != null) {
			try
			{
				// Clearing first keeps only the newest batch; a null list leaves the old cache,
				// while an empty list empties it.
				this.cachedTransNos.clear();
				this.cachedTransNos.addAll(transNos);
			}
			catch (Exception e)
			{
				LOG.e(StringDecoder.decode(new byte[] {}, 4), StringDecoder.decode(new byte[] {}, 136), e);
			}
		}
	}

	public void reportOrders(List<String> orderNumbers, String signature)
	{
		String orderNumbersArgs = joinValues(orderNumbers);
		// Nothing is sent unless at least one non-empty order number is among the first 100.
		if (TextUtils.isEmpty(orderNumbersArgs)) {
			return;
		}
		HashMap<String, String> params = new HashMap();

		DeviceIdProvider.fillDeviceIds(params, this.context);

		String versionName = Helpers.formatPackageVersion(this.context);

		params.put(StringDecoder.decode(new byte[] {}, 239), versionName);

		String pkgName = StringDecryptor.decryptToString(new byte[] {}, 121);
		params.put(pkgName, StringDecoder.decode(new byte[] {}, 172));

		pkgName = this.context.getPackageName();

		params.put(StringDecoder.decode(new byte[] {}, 140), pkgName);
		// The IMEI is added only below API level 29.
		if (Build.VERSION.SDK_INT < 29)
		{
			String imei = Device.getImei(this.context);

			params.put(StringDecryptor.decryptToString(new byte[] {}, 13), imei);
		}
		String model = Device.getProductName();

		params.put(StringDecoder.decode(new byte[] {}, 205), model);

		String cpOrderNumbers = StringDecryptor.decryptToString(new byte[] {}, 207);
		params.put(cpOrderNumbers, orderNumbersArgs);

		CallParams info = CookieHelper.readAppInfo(Constants2.APP_INFO_KEY);
		// The app key is added only when stored app info exists; the signature is always added,
		// even if null.
		if (info != null)
		{
			String key = info.getKey();
			params.put(StringDecoder.decode(new byte[] {}, 14), key);
		}
		params.put(StringDecoder.decode(new byte[] {}, 113), signature);
		// The response is only logged, and the parser returns an empty result, so nothing flows
		// back to callers.
		DataLoader.load(Constants2.MISS_ORDER_REPORT_URL, params, new DataLoadListener()
		{
			@Override
			public void onDataLoadSucceeded(DataResult result)
			{
				LOG.d(StringDecryptor.decryptToString(new byte[] {}, 184), StringDecoder.decode(new byte[] {}, 143));
			}

			@Override
			public void onDataLoadFailed(LoadError error)
			{
				LOG.d(StringDecoder.decode(new byte[] {}, 79), StringDecryptor.decryptToString(new byte[] {}, 65));
			}
		}, new DataParser()
		{
			@Override
			public DataResult parseData(JSONObject jObject)
			{
				return new DataResult();
			}
		});
	}

	public void queryOrders()
	{
		QueryOrderCommand cmd = new QueryOrderCommand();
		// Only forwards a query command under the host package name; nothing changes locally.
		CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), cmd);
	}

	public void requestOrders(String key, final String signature)
	{
		HashMap<String, String> params = new HashMap();

		DeviceIdProvider.fillDeviceIds(params, this.context);

		String versionName = Helpers.formatPackageVersion(this.context);

		params.put(StringDecoder.decode(new byte[] {}, 12), versionName);

		String pkgName = StringDecryptor.decryptToString(new byte[] {}, 239);
		params.put(pkgName, StringDecryptor.decryptToString(new byte[] {}, 9));

		pkgName = this.context.getPackageName();

		params.put(StringDecryptor.decryptToString(new byte[] {}, 125), pkgName);
		if (Build.VERSION.SDK_INT < 29)
		{
			String imei = Device.getImei(this.context);

			params.put(StringDecryptor.decryptToString(new byte[] {}, 204), imei);
		}
		String model = Device.getProductName();

		params.put(StringDecoder.decode(new byte[] {}, 114), model);

		// Unlike reportOrders, this takes the key from the current account and sends no order
		// numbers.
		CallParams info = AccountManager.getInstance().getAccount();
		if (info != null)
		{
			String accessToken = info.getKey();

			params.put(StringDecryptor.decryptToString(new byte[] {}, 193), accessToken);
		}
		params.put(StringDecoder.decode(new byte[] {}, 78), signature);
		DataLoader.load(Constants2.MISS_ORDER_QUERY_URL, params, new DataLoadListener()
		{
			@Override
			public void onDataLoadSucceeded(DataResult result)
			{
				LOG.d(StringDecryptor.decryptToString(new byte[] {}, 13), StringDecryptor.decryptToString(new byte[] {}, 136));
			}

			@Override
			public void onDataLoadFailed(LoadError error)
			{
				LOG.d(StringDecoder.decode(new byte[] {}, 128), StringDecoder.decode(new byte[] {}, 207));
			}
		}, new DataParser()
		{
			// The returned order array is handed on to processMissOrders
			@Override
			public DataResult parseData(JSONObject jObject)
				throws JSONException
			{
				// Both paths return null; the parsed orders reach callers only through
				// processMissOrders.
				JSONArray array = jObject.getJSONArray(StringDecryptor.decryptToString(new byte[] {}, 210));
				if (array == null)
				{
					LOG.e(StringDecryptor.decryptToString(new byte[] {}, 1), StringDecryptor.decryptToString(new byte[] {}, 61));
					return null;
				}
				// The array is turned back into text because processMissOrders takes a JSON
				// string.
				MissOrderManager.this.processMissOrders(array.toString());
				return null;
			}
		});
	}

	public void processMissOrders(String jsonString)
	{
		if (TextUtils.isEmpty(jsonString)) {
			return;
		}
		if (this.eventHandler != null) {
			try
			{
				List<OrderResultInfo> orderResultInfos = new ArrayList();
				List<String> transNos = new ArrayList();
				JSONArray jsonArray = new JSONArray(jsonString);
				StringBuilder orderStatus = new StringBuilder();
				for (int i = 0; i < jsonArray.length(); i++)
				{
					// Each element must be an object with all three string fields; a missing field
					// throws JSONException, which stops the whole batch before the report, the
					// cache or the handler.
					JSONObject orderData = (JSONObject)jsonArray.get(i);
					OrderResultInfo orderResult = new OrderResultInfo.Builder().cpOrderNumber(orderData.getString(StringDecryptor.decryptToString(new byte[] {}, 223))).transNo(orderData.getString(StringDecoder.decode(new byte[] {}, 152))).build();

					orderResultInfos.add(orderResult);
					transNos.add(orderResult.getTransNo());
					orderStatus.append(orderData.getString(StringDecryptor.decryptToString(new byte[] {}, 252)));
					// The separator goes only between statuses, so three orders give three
					// statuses with two separators.
					if (i < jsonArray.length() - 1) {
						orderStatus.append(StringDecoder.decode(new byte[] {}, 242));
					}
				}
				if (orderResultInfos.isEmpty()) {
					return;
				}
				ReportHelper.reportEvent(this.context, StringDecryptor.decryptToString(new byte[] {}, 202), new String[] { orderStatus.toString() });

				// The cache is filled before the handler runs, so the handler can already match
				// against this batch with intersectsCached.
				cacheTransNos(transNos);
				this.eventHandler.process(orderResultInfos);
			}
			catch (JSONException e)
			{
				LOG.e(StringDecoder.decode(new byte[] {}, 232), e.getMessage());
			}
		}
	}
}
