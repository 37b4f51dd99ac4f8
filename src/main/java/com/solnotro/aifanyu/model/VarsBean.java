/*
 * Holds one public list of string-to-string maps, null until assigned.
 */
package com.solnotro.aifanyu.model;

import java.util.ArrayList;
import java.util.Map;

public class VarsBean
{
    public ArrayList<Map<String,String>> childs;
}
