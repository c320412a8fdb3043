package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name. The data binding compiler would generate it; with the
 * hand-written bindings it only registers the app's LayoutBinderMapper, which in turn pulls in the
 * base adapters' mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new com.garlevio.android.voicestorm.LayoutBinderMapper());
  }
}
