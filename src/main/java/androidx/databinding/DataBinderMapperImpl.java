package androidx.databinding;

import app.databinding.AppDataBinderMapper;

/**
 * The app's data binding mapper, which DataBindingUtil loads by this name (the class a data binding
 * build generates): the app's own layouts, then those of the binding adapters library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new AppDataBinderMapper());
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
