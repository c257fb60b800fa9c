/*
 * Deferred computation that, when invoked, substitutes a type parameter using attributes updated
 * with the bound's projection as the default type and with the scope's raw flag.
 */
package app.types

import app.scopes.TypeScope
import app.typesystem.TypeSource
import app.descriptors.TypeParameter

private class TypeRefinementLambda(
  private val outer: LazyTypeContext,
  private val typeParameter: TypeParameter,
  private val attributes: JavaTypeAttributes,
  private val bounds: TypeSource,
  private val scope: TypeScope,
) : Function0<LazyType?> {
  /**
   * Reads the substitutor from outer when invoked, not when constructed.
   */
  override fun invoke(): LazyType? {
    val substitutor = outer.substitutor
    val upperBound = bounds.upperBound()
    val updatedAttributes = attributes.copyWith(defaultType = upperBound?.projectionType()).withRaw(scope.isRaw())
    return substitutor.substitute(typeParameter, updatedAttributes)
  }
}
