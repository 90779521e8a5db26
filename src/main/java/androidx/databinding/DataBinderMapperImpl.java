package androidx.databinding;

/**
 * The root mapper the data-binding compiler generates for the app module; DataBindingUtil loads
 * it by this name and it hands on to the app's own mapper, which collects the library mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.daldato.calleridannounce.DataBinderMapperImpl());
  }
}
