/*
 * Gives the catalogue's tabs the stored category list, shared from CategoriesViewModel.
 */
package com.netease.uu.database.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.netease.uu.model.Category;

import java.util.List;

/**
 * The all-games categories as stored (CategoriesViewModel's query), for the catalogue's tabs.
 */
public class CategoryViewModel extends ViewModel {
    public final LiveData<List<Category>> categories = CategoriesViewModel.getCategories();
}
