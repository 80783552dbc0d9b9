package com.evbemex.lib;

/**
 * Callback для отображения результатов показа межстраничной рекламы. Как только {@link
 * Interstitial#show(InterstitialCallback) } вызван, либо происходит {@link #onError()}, либо объявление
 * показывается пользователю и, когда он закрывает его, уведомляется через {@link #onAdClosed()}.
 */
public interface InterstitialCallback {
	/**
	 * Когда звонишь {@link Interstitial#show(InterstitialCallback)}, но ads ещё не загружено.
	 */
	void onError();

	/**
	 * Когда ads закрывается пользователем.
	 */
	void onAdClosed();
}
