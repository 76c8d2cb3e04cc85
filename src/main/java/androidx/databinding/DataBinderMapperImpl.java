package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it holds the app's mapper, which brings in those of
 * the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new callid.name.announcer.DataBinderMapperImpl());
    }
}
