/*
 * Exposes the category list from the local game database as LiveData through a static method, so
 * callers need no view model instance, and it holds no state.
 */
package com.netease.uu.database.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Category;

import java.util.List;

public class CategoriesViewModel extends AndroidViewModel {
    public CategoriesViewModel(Application application) {
        super(application);
    }

    public static LiveData<List<Category>> getCategories() {
        return AppDatabase.getInstance().gameDao().loadCategories();
    }
}
