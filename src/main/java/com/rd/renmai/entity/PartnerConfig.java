/*
 * Keeps four merchant settings set by the caller and builds an order parameter string from them.
 * getOrderInfo joins fixed keys with the caller's trade number, amount, subject and body, wraps
 * each value in double quotes and separates the pairs with &. PARTNER and SELLER must be set
 * before getOrderInfo is called, or the text null is written into the string. The RSA key fields
 * are only stored here; nothing in this class uses them.
 */
package com.rd.renmai.entity;

public class PartnerConfig {

	private String PARTNER;
	private String SELLER;
	private String RSA_PRIVATE;
	private String RSA_PUBLIC;

	/**
	 * @return 商户签约ID
	 */
	public String getPARTNER() {
		return PARTNER;
	}

	/**
	 * @param 商户签约ID
	 */
	public void setPARTNER(String pARTNER) {
		PARTNER = pARTNER;
	}

	/**
	 * @return 支付宝账户
	 */
	public String getSELLER() {
		return SELLER;
	}

	/**
	 * @param 支付宝账户
	 */
	public void setSELLER(String sELLER) {
		SELLER = sELLER;
	}

	/**
	 * @return 商户签约私钥
	 */
	public String getRSA_PRIVATE() {
		return RSA_PRIVATE;
	}

	/**
	 * @param 商户签约私钥
	 */
	public void setRSA_PRIVATE(String rSA_PRIVATE) {
		RSA_PRIVATE = rSA_PRIVATE;
	}

	/**
	 * @return 支付宝公钥
	 */
	public String getRSA_PUBLIC() {
		return RSA_PUBLIC;
	}

	/**
	 * @param 支付宝公钥
	 */
	public void setRSA_PUBLIC(String rSA_PUBLIC) {
		RSA_PUBLIC = rSA_PUBLIC;
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String trade_no, String totalFee, String body,
			String subject, String source) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&";
		orderInfo += "seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&";
		orderInfo += "out_trade_no=" + "\"" + trade_no + "\"";

		// 商品名称
		orderInfo += "&";
		orderInfo += "subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&";
		orderInfo += "body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&";
		orderInfo += "total_fee=" + "\"" + totalFee + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&";

		// source picks notify_url by substring match, tested in order, so a source containing both
		// chongzhi and qqyw gets the chongzhi URL, and one matching none of the three gets the
		// last URL. A null source throws NullPointerException.
		if (source.indexOf("chongzhi") > -1) {
			orderInfo += "notify_url=" + "\""
					+ "http://pay.example/aspx/alipayreturn_app1_chongzhi_c.aspx"
					+ "\"";
		} else if (source.indexOf("qqyw") > -1) {
			orderInfo += "notify_url=" + "\""
					+ "http://pay.example/aspx/alipayreturn_app1_qqyw_c.aspx"
					+ "\"";
		} else if (source.indexOf("buypoint") > -1) {
			orderInfo += "notify_url=" + "\""
					+ "http://notify.example/ashx/app/alipay/payreturn.ashx"
					+ "\"";
		} else {
			orderInfo += "notify_url=" + "\""
					+ "http://pay.example/aspx/alipayreturn_app1_c.aspx"
					+ "\"";
		}

		// 接口名称， 固定值
		orderInfo += "&service=" + "\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=" + "\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=" + "\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=" + "\"1d\"";

		// Values are concatenated without any encoding, so a quote or & inside subject or body
		// goes into the string as is.
		return orderInfo;
	}

}
