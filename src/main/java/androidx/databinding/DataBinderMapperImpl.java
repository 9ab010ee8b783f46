/*
 * Builds the application's data-binding mapper: its package-private constructor registers the app
 * module's generated mapper with the merged base class.
 */
package androidx.databinding;

/**
 * The application's mapper, which DataBindingUtil creates by this exact name. It adds the app
 * module's mapper; addMapper follows that mapper's collectDependencies to the other modules'.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dalvafen.eseecloud30.DataBinderMapperImpl());
  }
}
