// Test-side stand-in for androidx.databinding.DataBinderMapperImpl, the class the data-binding
// compiler generates in the app and DataBindingUtil loads. The app's own copy (merging
// callid.name.announcer.DataBinderMapperImpl, which registers the opt-in mapper) is not in this
// build yet; remove this file once it is.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.calldorado.optin.DataBinderMapperImpl());
    }
}
