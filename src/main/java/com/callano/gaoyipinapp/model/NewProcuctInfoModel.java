/*
 * fastjson matches each JSON key to the property named by a setter, then fills the object through
 * those setters. It builds DatasModel and GoodsInfoModel through their implicit no-argument
 * constructors, which works because both are static and need no enclosing instance. Properties
 * absent from the JSON stay null, so getDatas, getGoods_info and every string getter can return
 * null. The product is read through getDatas().getGoods_info(), while the images, store label,
 * address and credit scores sit beside it in DatasModel.
 */
package com.callano.gaoyipinapp.model;

/**
 * 商品详情接口的返回，由 FastJsonUtils（fastjson）整体填充：{"datas":{"goods_info":{..}, "goods_image":..}}。
 * 属性名即 JSON 字段名；只保留详情页读取的字段，其余字段被忽略。
 */
public class NewProcuctInfoModel {

	/**
	 * Null when the response has no "datas" key, so check it before calling getGoods_info.
	 */
	private DatasModel datas;

	public DatasModel getDatas() {
		return datas;
	}

	public void setDatas(DatasModel datas) {
		this.datas = datas;
	}

	/** "datas" 对象 */
	public static class DatasModel {
		/**
		 * Null when the response lacks "goods_info", even if the other DatasModel fields are
		 * present.
		 */
		private GoodsInfoModel goods_info;
		private String goods_image;			// 逗号分隔的图片地址
		private String store_label;			// 店铺 logo
		private String company_address;		// 空格分隔的发货地
		private String goods_evaluate_info;	// 好评率
		private String store_desccredit;
		private String store_servicecredit;
		private String store_deliverycredit;

		public GoodsInfoModel getGoods_info() {
			return goods_info;
		}
		public void setGoods_info(GoodsInfoModel goods_info) {
			this.goods_info = goods_info;
		}
		/**
		 * Splitting with String.split(",") turns "a.jpg,b.jpg" into two entries, while "" yields
		 * one empty entry and null throws, so check the value before splitting.
		 */
		public String getGoods_image() {
			return goods_image;
		}
		public void setGoods_image(String goods_image) {
			this.goods_image = goods_image;
		}
		public String getStore_label() {
			return store_label;
		}
		public void setStore_label(String store_label) {
			this.store_label = store_label;
		}
		/**
		 * Splitting "A B" on a single space gives two parts; two spaces in a row leave an empty
		 * part between them.
		 */
		public String getCompany_address() {
			return company_address;
		}
		public void setCompany_address(String company_address) {
			this.company_address = company_address;
		}
		/**
		 * The rate comes back as text and needs parsing before it can be compared with a number.
		 */
		public String getGoods_evaluate_info() {
			return goods_evaluate_info;
		}
		public void setGoods_evaluate_info(String goods_evaluate_info) {
			this.goods_evaluate_info = goods_evaluate_info;
		}
		/**
		 * The three store credit scores are independent strings; none is derived from the others
		 * here.
		 */
		public String getStore_desccredit() {
			return store_desccredit;
		}
		public void setStore_desccredit(String store_desccredit) {
			this.store_desccredit = store_desccredit;
		}
		public String getStore_servicecredit() {
			return store_servicecredit;
		}
		public void setStore_servicecredit(String store_servicecredit) {
			this.store_servicecredit = store_servicecredit;
		}
		public String getStore_deliverycredit() {
			return store_deliverycredit;
		}
		public void setStore_deliverycredit(String store_deliverycredit) {
			this.store_deliverycredit = store_deliverycredit;
		}
	}

	/** "datas.goods_info" 对象 */
	public static class GoodsInfoModel {
		private String goods_id;
		private String goods_common_name;
		private String store_id;
		private String store_name;
		private String goods_price;
		private String goods_marketprice;
		private String goods_price_range;	// 分销价区间
		private String goods_salenum;
		private String goods_freight;
		private String goods_fromurl;		// 外部商品地址
		private String evaluation_good_star;
		private String evaluation_count;
		private String is_integrate_goods;	// "1" 为积分商品
		private String integrate_price;
		private String goods_integrate;
		private String is_distribute;		// "1" 为分销商品

		public String getGoods_id() {
			return goods_id;
		}
		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}
		public String getGoods_common_name() {
			return goods_common_name;
		}
		public void setGoods_common_name(String goods_common_name) {
			this.goods_common_name = goods_common_name;
		}
		public String getStore_id() {
			return store_id;
		}
		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}
		public String getStore_name() {
			return store_name;
		}
		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}
		/**
		 * goods_price, goods_marketprice and goods_price_range are separate strings; the range is
		 * not parsed or checked against goods_price here.
		 */
		public String getGoods_price() {
			return goods_price;
		}
		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}
		public String getGoods_marketprice() {
			return goods_marketprice;
		}
		public void setGoods_marketprice(String goods_marketprice) {
			this.goods_marketprice = goods_marketprice;
		}
		public String getGoods_price_range() {
			return goods_price_range;
		}
		public void setGoods_price_range(String goods_price_range) {
			this.goods_price_range = goods_price_range;
		}
		public String getGoods_salenum() {
			return goods_salenum;
		}
		public void setGoods_salenum(String goods_salenum) {
			this.goods_salenum = goods_salenum;
		}
		public String getGoods_freight() {
			return goods_freight;
		}
		public void setGoods_freight(String goods_freight) {
			this.goods_freight = goods_freight;
		}
		public String getGoods_fromurl() {
			return goods_fromurl;
		}
		public void setGoods_fromurl(String goods_fromurl) {
			this.goods_fromurl = goods_fromurl;
		}
		public String getEvaluation_good_star() {
			return evaluation_good_star;
		}
		public void setEvaluation_good_star(String evaluation_good_star) {
			this.evaluation_good_star = evaluation_good_star;
		}
		public String getEvaluation_count() {
			return evaluation_count;
		}
		public void setEvaluation_count(String evaluation_count) {
			this.evaluation_count = evaluation_count;
		}
		/**
		 * The flag is compared as a string: "1".equals(getIs_integrate_goods()) is false for null,
		 * while calling equals on a null result throws. integrate_price and goods_integrate are
		 * not checked against this flag.
		 */
		public String getIs_integrate_goods() {
			return is_integrate_goods;
		}
		public void setIs_integrate_goods(String is_integrate_goods) {
			this.is_integrate_goods = is_integrate_goods;
		}
		public String getIntegrate_price() {
			return integrate_price;
		}
		public void setIntegrate_price(String integrate_price) {
			this.integrate_price = integrate_price;
		}
		public String getGoods_integrate() {
			return goods_integrate;
		}
		public void setGoods_integrate(String goods_integrate) {
			this.goods_integrate = goods_integrate;
		}
		/**
		 * "1".equals(getIs_distribute()) is false for null; a JSON number 1 and the string "1"
		 * only match once both are compared as strings.
		 */
		public String getIs_distribute() {
			return is_distribute;
		}
		public void setIs_distribute(String is_distribute) {
			this.is_distribute = is_distribute;
		}
	}
}
