/*
 * Gson type token giving the generic ArrayList of GenPhotoNumEventBean type for parsing.
 */
package com.ai.photoart.fx.repository;

import com.ai.photoart.fx.beans.GenPhotoNumEventBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GenPhotoNumListType extends TypeToken<ArrayList<GenPhotoNumEventBean>> {
}
