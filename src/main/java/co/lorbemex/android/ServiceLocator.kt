/*
 * Holds one prebuilt TaskItem per registered class and returns it by class, so every get for the
 * same class yields the same instance.
 */
package co.lorbemex.android

internal object ServiceLocator {
    private val factories: HashMap<Class<out TaskItem>, TaskItem> = hashMapOf(
            VerificationSmartAction::class.java to VerificationSmartAction(),
            PhotoSmartAction::class.java to PhotoSmartAction(),
            VideoAttachments::class.java to VideoAttachments(),
            TextAttachment::class.java to TextAttachment()
    )

    operator fun <T : TaskItem> get(clazz: Class<T>): T {
        // The lookup uses the exact class, so a subclass of a registered class does not match.
        return factories[clazz] as T
    }

}
