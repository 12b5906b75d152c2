/*
 * Lazily created holder that keeps one receive card's info in a static instance shared across the
 * app.
 */
package app.led.config;

import net.jalrotro.led.LedDataModel.ReceiveCardInfo;

/**
 * 接收卡信息保存至该类
 */
public class CardInfoHolder {
	public static CardInfoHolder instance;
	public ReceiveCardInfo cardInfo;

	public static CardInfoHolder getInstance() {
		if (instance == null) {
			instance = new CardInfoHolder();
		}
		return instance;
	}
}
