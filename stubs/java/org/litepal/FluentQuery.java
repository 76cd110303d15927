package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal's FluentQuery (org.litepal): the rows of a model's table that match the
 * conditions given to {@link LitePal#where}, read back into model objects.
 */
public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        try (Cursor c = LitePal.getDatabase().query(modelClass.getSimpleName(), null,
                LitePal.clause(conditions), LitePal.args(conditions), null, null, null)) {
            while (c.moveToNext()) {
                list.add(LitePalSupport.read(c, modelClass));
            }
        }
        return list;
    }
}
