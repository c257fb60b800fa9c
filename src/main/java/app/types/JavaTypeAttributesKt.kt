/*
 * Builds JavaTypeAttributes from a TypeUsage with default flexibility and no default type, seeding
 * the visited set with the given parameter or leaving it null.
 */
package app.types

import app.typesystem.TypeUsage
import app.descriptors.TypeParameter

fun TypeUsage.toJavaTypeAttributes(
  isForAnnotationParameter: Boolean = false,
  isRaw: Boolean = false,
  upperBoundForTypeParameter: TypeParameter? = null,
): JavaTypeAttributes =
  JavaTypeAttributes(
    howThisTypeIsUsed = this,
    isRaw = isRaw,
    isForAnnotationParameter = isForAnnotationParameter,
    visitedTypeParameters =
      if (upperBoundForTypeParameter == null) null else setOf(upperBoundForTypeParameter)
  )
