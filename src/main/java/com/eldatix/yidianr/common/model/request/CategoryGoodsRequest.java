/*
 * Fetches one page of a category's goods by GET and parses it as CategoryGoods; the category id
 * and sort go as strings and the page as an int.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.CategoryGoods;

/**
 * 分类商品列表：cid 为 "0" 时为全部商品，sort 为排序方式，page 为页码
 */

public class CategoryGoodsRequest extends GsonRequest<CategoryGoods> {

    /**
     * Kept as a string, so the all-goods case is the text "0", not the number.
     */
    private String cid;
    private String sort;
    private int page;

    public CategoryGoodsRequest(String cid, String sort, int page) {
        this.cid = cid;
        this.sort = sort;
        this.page = page;
    }

    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putStringParam("cid", cid);
        params.putStringParam("sort", sort);
        // The page number is passed as given; the request adds no offset.
        params.putIntParam("page", page);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/category_goods";
    }
}
