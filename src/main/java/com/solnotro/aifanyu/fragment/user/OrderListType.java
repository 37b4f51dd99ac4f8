/*
 * Gson type token that makes a JSON array parse into an ArrayList of OrderModel.
 */
package com.solnotro.aifanyu.fragment.user;

import com.google.gson.reflect.TypeToken;
import com.solnotro.aifanyu.model.OrderModel;

import java.util.ArrayList;

public final class OrderListType extends TypeToken<ArrayList< OrderModel >> {
}
