/*
 * Immutable set of attributes describing how a Java type is used, where each change produces a new
 * instance through copyWith. Equality and hashing cover the usage, the flexibility, the raw and
 * annotation-parameter flags, and the default type. They leave out the visited type parameters,
 * which only toString reports.
 */
package app.types

import app.typesystem.SimpleType
import app.typesystem.TypeAttributesBase
import app.typesystem.TypeUsage
import app.descriptors.TypeParameter

class JavaTypeAttributes(
  override val howThisTypeIsUsed: TypeUsage,
  val flexibility: Flexibility = Flexibility.INFLEXIBLE,
  val isRaw: Boolean = false,
  val isForAnnotationParameter: Boolean = false,
  override val visitedTypeParameters: Set<TypeParameter>? = null,
  override val defaultType: SimpleType? = null,
) : TypeAttributesBase(howThisTypeIsUsed, visitedTypeParameters, defaultType) {
  /**
   * Adds the parameter to the visited set, creating a one-element set when none exists yet, and
   * returns a copy.
   */
  override fun withTypeParameter(typeParameter: TypeParameter): TypeAttributesBase =
    copyWith(visitedTypeParameters = if (visitedTypeParameters == null) setOf(typeParameter) else visitedTypeParameters + typeParameter)

  /**
   * Two instances that differ only in visitedTypeParameters compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is JavaTypeAttributes) return false
    if (other.defaultType != defaultType) return false
    if (other.howThisTypeIsUsed != howThisTypeIsUsed) return false
    if (other.flexibility != flexibility) return false
    if (other.isRaw != isRaw) return false
    if (other.isForAnnotationParameter != isForAnnotationParameter) return false
    return true
  }

  override fun hashCode(): Int {
    // A null defaultType hashes to 0. Each step computes result + 31 * result + field, so the
    // running value is multiplied by 32 before the field is added.
    var result = defaultType.hashCode()
    result += 31 * result + howThisTypeIsUsed.hashCode()
    result += 31 * result + flexibility.hashCode()
    result += 31 * result + if (isRaw) 1 else 0
    result += 31 * result + if (isForAnnotationParameter) 1 else 0
    return result
  }

  override fun toString(): String =
    "JavaTypeAttributes(" +
      "howThisTypeIsUsed=$howThisTypeIsUsed, " +
      "flexibility=$flexibility, " +
      "isRaw=$isRaw, " +
      "isForAnnotationParameter=$isForAnnotationParameter, " +
      "visitedTypeParameters=$visitedTypeParameters, " +
      "defaultType=$defaultType)"

  /**
   * Every parameter defaults to the current value, so callers name only the fields they change,
   * and the receiver is left unchanged.
   */
  fun copyWith(
    howThisTypeIsUsed: TypeUsage = this.howThisTypeIsUsed,
    flexibility: Flexibility = this.flexibility,
    isRaw: Boolean = this.isRaw,
    isForAnnotationParameter: Boolean = this.isForAnnotationParameter,
    visitedTypeParameters: Set<TypeParameter>? = this.visitedTypeParameters,
    defaultType: SimpleType? = this.defaultType,
  ): JavaTypeAttributes =
    JavaTypeAttributes(
      howThisTypeIsUsed = howThisTypeIsUsed,
      flexibility = flexibility,
      isRaw = isRaw,
      isForAnnotationParameter = isForAnnotationParameter,
      visitedTypeParameters = visitedTypeParameters,
      defaultType = defaultType
    )

  fun withRaw(raw: Boolean): JavaTypeAttributes = copyWith(isRaw = raw)
  fun withFlexibility(flexibility: Flexibility): JavaTypeAttributes = copyWith(flexibility = flexibility)
}
