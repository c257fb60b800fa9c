/*
 * Lists three packages by their key and builds each one's bundle script path under node_modules.
 */
package app.module

internal enum class FlowModule(val key: String) {
  Core("@flowpub/core"),
  Publication("@flowpub/publication"),
  Navigator("@flowpub/navigator");

  companion object {
    fun bundlePath(module: FlowModule): String {
      return "./node_modules/${module.key}/dist/bundle.js"
    }
  }
}
