// Stand-in for Datadog 1.x's RUM configuration (see Rum.kt), under the name the code uses.
package rum

class RumConfiguration private constructor() {
    class Builder {
        fun build() = RumConfiguration()
    }
}
