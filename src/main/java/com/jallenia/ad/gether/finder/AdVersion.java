package com.jallenia.ad.gether.finder;

import com.baidu.mobads.sdk.api.AdSettings;
import com.qq.e.comm.managers.status.SDKStatus;

@kotlin.Metadata(d1 = {"\u0000\u001c\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\r\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0019\u0010\u0003\u001a\n \u0005*\u0004\u0018\u00010\u00040\u0004\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0006\u0010\u0007R\u0014\u0010\b\u001a\u00020\tX\u0086D\u00a2\u0006\b\n\u0000\u001a\u0004\b\n\u0010\u000bR\u0014\u0010\f\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\u0000\u001a\u0004\b\r\u0010\u0007R\u0011\u0010\u000e\u001a\u00020\t\u00a2\u0006\b\n\u0000\u001a\u0004\b\u000f\u0010\u000bR\u0019\u0010\u0010\u001a\n \u0005*\u0004\u0018\u00010\u00040\u0004\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0011\u0010\u0007R\u0014\u0010\u0012\u001a\u00020\tX\u0086D\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0013\u0010\u000bR\u0014\u0010\u0014\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0015\u0010\u0007\u00a8\u0006\u0016"}, d2 = {"Lcom/jallenia/ad/gether/finder/AdVersion;", "", "()V", "baiduVersionName", "", "kotlin.jvm.PlatformType", "getBaiduVersionName", "()Ljava/lang/String;", "csjVersionCode", "", "getCsjVersionCode", "()I", "csjVersionName", "getCsjVersionName", "gdtVersionCode", "getGdtVersionCode", "gdtVersionName", "getGdtVersionName", "ksVersionCode", "getKsVersionCode", "ksVersionName", "getKsVersionName", "ad_release"}, k = 1, mv = {1, 6, 0}, xi = 48)
public final class AdVersion {
	public static final String baiduVersionName;
	public static final int csjVersionCode = 7012;
	@org.jetbrains.annotations.NotNull
	public static final String csjVersionName = "7.0.1.2";
	@org.jetbrains.annotations.NotNull
	public static final com.jallenia.ad.gether.finder.AdVersion INSTANCE = new AdVersion();
	public static final int gdtVersionCode;
	public static final String gdtVersionName;
	public static final int ksVersionCode = 3037605;
	@org.jetbrains.annotations.NotNull
	public static final String ksVersionName = "3.3.76.5";

	static {
		gdtVersionName = SDKStatus.getIntegrationSDKVersion();
		gdtVersionCode = SDKStatus.getBuildInPluginVersion();
		baiduVersionName = AdSettings.getSDKVersion();
	}
	
	private AdVersion() {
	}
	
	public final String getBaiduVersionName() {
		return baiduVersionName;
	}
	
	public final int getCsjVersionCode() {
		return csjVersionCode;
	}
	
	@org.jetbrains.annotations.NotNull
	public final String getCsjVersionName() {
		return csjVersionName;
	}
	
	public final int getGdtVersionCode() {
		return gdtVersionCode;
	}
	
	public final String getGdtVersionName() {
		return gdtVersionName;
	}
	
	public final int getKsVersionCode() {
		return ksVersionCode;
	}
	
	@org.jetbrains.annotations.NotNull
	public final String getKsVersionName() {
		return ksVersionName;
	}
}
