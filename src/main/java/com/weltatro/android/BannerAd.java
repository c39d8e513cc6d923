/*
 * Holds one server ad message as a plain mutable bean, filled field by field by Ads1373232236 and
 * read by BannerAdView1373232236 to choose what to show, for how long and what to open. No field
 * is checked or defaulted: strings stay null and numbers stay zero until set. Callers treat a null
 * bannerurl or bannerimageurl, and zero sizes or expiry, as absent.
 */
package com.weltatro.android;

/**
 * One ad message of the server: where it shows, what it opens and how long it lives.
 * nextmessagecheck is in milliseconds, expirytime in seconds as the server sends it.
 */
class BannerAd {

	private String adchannel;
	/**
	 * Passed unchanged as the reload delay to BannerAdView1373232236.schedule, so zero reloads at
	 * once.
	 */
	private long nextmessagecheck;
	/**
	 * Multiplied by 1000 for the hide delay, so 30 becomes a 30000 ms hide; zero or less means the
	 * banner is never hidden on a timer.
	 */
	private long expirytime;
	private String adtype;
	private String creativeId;
	private String bannerurl;
	private String bannerimageurl;
	/**
	 * Width and height rescale a downloaded image only when both are above zero.
	 */
	private int bannerWidth;
	private int bannerHeight;
	private String url;
	private String phonenumber;
	private String direct;
	private String smsbody;

	String getAdchannel() {
		return adchannel;
	}

	void setAdchannel(String adchannel) {
		this.adchannel = adchannel;
	}

	long getNextmessagecheck() {
		return nextmessagecheck;
	}

	void setNextmessagecheck(long nextmessagecheck) {
		this.nextmessagecheck = nextmessagecheck;
	}

	long getExpirytime() {
		return expirytime;
	}

	void setExpirytime(long expirytime) {
		this.expirytime = expirytime;
	}

	String getAdtype() {
		return adtype;
	}

	void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	String getCreativeId() {
		return creativeId;
	}

	void setCreativeId(String creativeId) {
		this.creativeId = creativeId;
	}

	String getBannerurl() {
		return bannerurl;
	}

	void setBannerurl(String bannerurl) {
		this.bannerurl = bannerurl;
	}

	String getBannerimageurl() {
		return bannerimageurl;
	}

	void setBannerimageurl(String bannerimageurl) {
		this.bannerimageurl = bannerimageurl;
	}

	int getBannerWidth() {
		return bannerWidth;
	}

	void setBannerWidth(int bannerWidth) {
		this.bannerWidth = bannerWidth;
	}

	int getBannerHeight() {
		return bannerHeight;
	}

	void setBannerHeight(int bannerHeight) {
		this.bannerHeight = bannerHeight;
	}

	String getUrl() {
		return url;
	}

	void setUrl(String url) {
		this.url = url;
	}

	String getPhonenumber() {
		return phonenumber;
	}

	void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	void setDirect(String direct) {
		this.direct = direct;
	}

	String getSmsbody() {
		return smsbody;
	}

	void setSmsbody(String smsbody) {
		this.smsbody = smsbody;
	}
}
