/*
 * Groups cart entries under one checkbox: checking or unchecking the group pushes that state to
 * every entry in its list, while setCartOnly can clear the group alone.
 */
package com.callano.gaoyipinapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *购物车类目效果bean
 */
public class CartItemModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean isCheck = false;
    private List<CartListModel> cartList = new ArrayList<>();

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
        for (int i = 0; i < cartList.size(); i++) {
            cartList.get(i).setCheck(isCheck);
        }
    }

    public List<CartListModel> getCartList() {
        return cartList;
    }

    public void setCartList(List<CartListModel> tempList) {
        this.cartList = tempList;
    }

    /**
     * Passing true does nothing, so the group flag is only set through setCheck.
     */
    public void setCartOnly(boolean isCheck) {
        if (!isCheck) {
            this.isCheck = false;
        }
    }
}
