/*
 * Gson type token that lets the package reply be parsed into an ArrayList of PkgListModel.
 */
package com.solnotro.aifanyu.activity.listen;

import com.google.gson.reflect.TypeToken;
import com.solnotro.aifanyu.model.PkgListModel;

import java.util.ArrayList;

public final class PkgListTypeToken extends TypeToken<ArrayList<PkgListModel>> {
}
