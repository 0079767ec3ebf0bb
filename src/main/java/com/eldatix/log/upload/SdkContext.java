/*
 * Holds process-wide SDK state: the application, the app key, the user and session ids set by
 * LogScheduler, and values read from the device. getProcessName works out a short name for the
 * current process once and caches it for log file names. The network methods report connectivity
 * and a numeric network type code. init must run before the application-based methods give real
 * results, since until then application is null.
 */
package com.eldatix.log.upload;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.List;

public class SdkContext
{
	private static SdkContext instance = null;

	private Application application;
	private boolean debug;
	/** appKey */
	private String appKey;

	int userId = 0;

	String tag = "";

	String sessionId = "";

	/** 包名 */
	private String packageName;
	/** 进程名 */
	private String processName;

	private boolean initialized = false;

	public static SdkContext getInstance()
	{
		if (instance == null)
		{
			synchronized (LogScheduler.class)
			{
				if (instance == null)
				{
					instance = new SdkContext();
				}
			}
		}

		return instance;
	}

	/**
	 * 加载packageName
	 */
	private void loadPackageName(Context context)
	{
		PackageManager packageManager = context.getPackageManager();

		// On failure packageName stays null, so the main process is not recognised and its name is
		// hashed like any other.
		if (packageManager == null)
		{
			return;
		}
		try
		{
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			packageName = packageInfo.packageName;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Hex-encodes the 16-byte MD5 digest as 32 lowercase characters, high nibble first; any
	 * exception gives null.
	 */
	public String md5Hex(byte[] source)
	{
		String result = null;
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			byte[] digest = md.digest();
			char[] chars = new char[16 * 2];
			int index = 0;
			for (int i = 0; i < 16; i++)
			{
				byte b = digest[i];
				// b >>> 4 promotes the signed byte to int first, so the & 0xf mask is needed to
				// keep only the high nibble: byte 0xA5 gives 'a' and then '5'.
				chars[index++] = hexDigits[b >>> 4 & 0xf];
				chars[index++] = hexDigits[b & 0xf];
			}
			result = new String(chars);
		} catch (Exception e)
		{
		}
		return result;
	}

	void init(Application application, String appKey)
	{
		if (this.initialized)
		{
			return;
		}

		this.application = application;
		this.initialized = true;

		ApplicationInfo applicationInfo = application.getApplicationInfo();

		// Only the first call counts, and debug comes from the FLAG_DEBUGGABLE bit of the
		// application flags.
		this.debug = (0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));

		this.appKey = appKey;

	}

	/**
	 * 获取进程名
	 */
	String getProcessName()
	{
		// Before init the name is "Main" and nothing is cached, so the real name is looked up once
		// init has run.
		if (null == this.application)
		{
			return "Main";
		}

		if (!TextUtils.isEmpty(processName))
		{
			return processName;
		}

		if (TextUtils.isEmpty(packageName))
		{
			loadPackageName(this.application);
		}

		String name = null;

		ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
		if (null != manager)
		{
			List<RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
			if (null != infos)
			{
				int pid = android.os.Process.myPid();
				for (int i = 0; i < infos.size(); i++)
				{
					if (infos.get(i).pid == pid)
					{
						name = infos.get(i).processName;
						if (!TextUtils.isEmpty(name))
						{
							// The main process, whose name equals the package name, becomes
							// "Main"; any other process becomes the last 8 of the 32 hex
							// characters of its name's MD5, which keeps file names short.
							if (name.equals(packageName))
							{
								name = "Main";
								break;
							}

							try
							{
								String raw = md5Hex(name.getBytes("UTF-8"));
								if (!TextUtils.isEmpty(raw) && raw.length() > 8)
								{
									raw = raw.substring(raw.length() - 8);
								}
								name = raw;
								break;
							} catch (UnsupportedEncodingException e)
							{
							}
						}
					}
				}
			}
		}

		// An empty or unfound name falls back to "Main", and the result is cached for all later
		// calls.
		if (TextUtils.isEmpty(name))
		{
			processName = "Main";
		} else
		{
			processName = name;
		}

		return processName;
	}

	/**
	 * 判断网络是否正常
	 */
	public boolean isNetworkConnected()
	{
		boolean canUse = false;
		// Before init, or without a connectivity service, the result is false.
		if (null != application)
		{
			ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != cm)
			{
				// Inside the try, a null active network gives false and an existing one gives its
				// isConnected state; if one of the caught exceptions is thrown, the result stays
				// true.
				canUse = true;

				try
				{
					// 检查网络是否可用
					NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
					if (null != activeNetwork)
					{
						return activeNetwork.isConnected();
					}
					canUse = false;
				} catch (NullPointerException e)
				{
				} catch (ClassCastException e)
				{
				} catch (StringIndexOutOfBoundsException e)
				{
				}
			}
		}

		return canUse;
	}

	/**
	 * 使用网络类型代替设备id
	 */
	private String cachedNetworkType;
	/**
	 * Package-visible flag: getCachedNetworkType reloads the type when it is set or the cache is
	 * empty, then clears it.
	 */
	boolean needsRefresh = true;

	public String getCachedNetworkType()
	{
		if (TextUtils.isEmpty(cachedNetworkType) || needsRefresh)
		{
			cachedNetworkType = getNetworkType();
			needsRefresh = false;
		}

		return cachedNetworkType;
	}

	/**
	 * 获取网络类型
	 */
	public String getNetworkType()
	{
		// Codes: "0" for no manager, no active network, an unlisted mobile subtype or any
		// exception (a null application before init included), "1" for wifi and ethernet, and "2"
		// to "4" for the mobile subtype groups below.
		String netType = "0";

		try
		{
			ConnectivityManager connManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connManager == null)
			{
				return netType;
			}

			NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
			if (activeNetInfo == null)
			{
				return netType;
			}

			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET)
			{
				netType = "1";
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				// The subtype is read from the mobile network's own info, not from the active one;
				// without that info the code stays "0".
				NetworkInfo netInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (netInfo == null)
				{
					return netType;
				}

				int subType = netInfo.getSubtype();
				switch (subType)
				{
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					netType = "2";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					netType = "3";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					netType = "3";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					netType = "4";
					break;

				default:
					netType = "0";
					break;
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return netType;
	}

	public int getUserId()
	{
		return userId;
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public String getAppKey()
	{
		return appKey;
	}
}
