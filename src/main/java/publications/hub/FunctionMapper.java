/*
 * Acts as an RxJava Function whose behavior depends on kind. Kinds 0 and 1 both pass the argument
 * to the Kotlin Function1 held in source. Any other kind ignores the argument and reports whether
 * the OrderHelper in source has an enabled catalog section for its current service and issue.
 */
package publications.hub;

import app.ui2.OrderHelper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogSection;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;

public final class FunctionMapper implements Function {
  public final int kind;
  public final Object source;

  public FunctionMapper(Object source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Object apply(Object var) {
    switch (kind) {
      case 0:
      return ((Function1) source).invoke(var);
      case 1:
      return ((Function1) source).invoke(var);
      default:
    {
      final OrderHelper helper = (OrderHelper) this.source;
      OrderHelper.OrderState state = helper.state;
      Service service = state.service;
      // With no service chosen, the lookup is skipped and the result is false.
      if (service == null) {
        return false;
      }
      CatalogSection section = helper.serviceRepository.findSection(service, state.issueId);
      // A missing section counts as not enabled.
      return section != null && section.enabled;
    }
    }
  }
}
