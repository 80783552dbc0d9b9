/*
 * Immutable ad record built from server JSON or restored from a Parcel, with value equality over
 * all eight fields. fromJson fills missing keys with empty strings and a rank of 5. writeToParcel
 * and the Parcel constructor use the same field order, so Intents can carry an ad between
 * components.
 */
package com.evbemex.lib.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.evbemex.lib.util.SdkUtils;

import org.json.JSONObject;

public class Ad implements Parcelable {

	/**
	 * Required by Parcelable; readAd and newAdArray only back createFromParcel and newArray.
	 */
	public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {

		public Ad readAd(Parcel source) {
			return new Ad(source);
		}

		public Ad[] newAdArray(int size) {
			return new Ad[size];
		}

		@Override
		public Ad[] newArray(int size) {
			return newAdArray(size);
		}

		@Override
		public Ad createFromParcel(Parcel source) {
			return readAd(source);
		}
	};
	private final String id;
	private final String title;
	private final String description;
	private final String imageUrl;
	private final String appUrl;
	private final String installs;
	private final String androidPackage;
	private final double rank;

	/**
	 * Reads in exactly the order writeToParcel writes; changing one side alone would shift every
	 * later field.
	 */
	protected Ad(Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
		this.description = in.readString();
		this.imageUrl = in.readString();
		this.appUrl = in.readString();
		this.installs = in.readString();
		this.androidPackage = in.readString();
		this.rank = in.readDouble();
	}

	/**
	 * The first five fields must be non-null; fromJson passes "" for any missing key, so a sparse
	 * JSON object still builds.
	 */
	private Ad(String id, String title, String description, String imageUrl, String appUrl, String installs, String androidPackage, double rank) {
		this.id = SdkUtils.checkNotNull(id);
		this.title = SdkUtils.checkNotNull(title);
		this.description = SdkUtils.checkNotNull(description);
		this.imageUrl = SdkUtils.checkNotNull(imageUrl);
		this.appUrl = SdkUtils.checkNotNull(appUrl);
		this.installs = installs;
		this.androidPackage = androidPackage;
		this.rank = rank;
	}

	/**
	 * Maps the keys id, title, desc, urlImg, urlApp, installs, androidPackage and rank; for
	 * example, {"title":"X"} yields title "X", every other string "" and rank 5.0.
	 */
	static Ad fromJson(JSONObject adJson) {
		return new Ad(adJson.optString("id", ""),
				adJson.optString("title", ""),
				adJson.optString("desc", ""),
				adJson.optString("urlImg", ""),
				adJson.optString("urlApp", ""),
				adJson.optString("installs", ""),
				adJson.optString("androidPackage", ""),
				adJson.optDouble("rank", 5));
	}

	public String getId() {
		return this.id;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.description;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAppUrl() {
		return this.appUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Ad ad = (Ad) o;

		// Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
		// matches the doubleToLongBits hash below.
		if (Double.compare(ad.rank, this.rank) != 0) return false;
		if (!this.id.equals(ad.id)) return false;
		if (!this.title.equals(ad.title)) return false;
		if (!this.description.equals(ad.description)) return false;
		if (!this.imageUrl.equals(ad.imageUrl)) return false;
		if (!this.appUrl.equals(ad.appUrl)) return false;
		if (!this.installs.equals(ad.installs)) return false;
		return this.androidPackage.equals(ad.androidPackage);

	}

	public String getInstalls() {
		return this.installs;
	}

	public String getAndroidPackage() {
		return this.androidPackage;
	}

	public double getRank() {
		return this.rank;
	}

	@Override
	public int hashCode() {
		int result;
		long temp;
		result = this.id.hashCode();
		result = 31 * result + this.title.hashCode();
		result = 31 * result + this.description.hashCode();
		result = 31 * result + this.imageUrl.hashCode();
		result = 31 * result + this.appUrl.hashCode();
		result = 31 * result + this.installs.hashCode();
		result = 31 * result + this.androidPackage.hashCode();
		temp = Double.doubleToLongBits(this.rank);
		// XORs the high and low 32 bits of the rank's bit pattern, the same way Double.hashCode
		// folds a double.
		result = 31 * result + (int) (temp ^ temp >>> 32);
		return result;
	}

	@Override
	public String toString() {
		return "Ad{" +
				"id='" + this.id + '\'' +
				", title='" + this.title + '\'' +
				", description='" + this.description + '\'' +
				", imageUrl='" + this.imageUrl + '\'' +
				", appUrl='" + this.appUrl + '\'' +
				", installs='" + this.installs + '\'' +
				", androidPackage='" + this.androidPackage + '\'' +
				", rank=" + this.rank +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in the same order as the reads in the Parcel constructor.
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeString(this.imageUrl);
		dest.writeString(this.appUrl);
		dest.writeString(this.installs);
		dest.writeString(this.androidPackage);
		dest.writeDouble(this.rank);
	}
}
