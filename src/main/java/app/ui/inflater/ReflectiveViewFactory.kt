/*
 * Creates a View from its fully qualified class name by reflection when no other creator handled
 * it, trying the (Context, AttributeSet) constructor first and then the Context-only one.
 * Reflection failures are printed and turned into null, so the caller can move on, while any other
 * exception is rethrown.
 */
package app.ui.inflater

import android.content.Context
import android.util.AttributeSet
import android.view.View
import io.github.inflationx.viewpump.FallbackViewCreator
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

class ReflectiveViewFactory : FallbackViewCreator {

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet?): View? {
        return try {
            // A class that is not a View makes asSubclass throw ClassCastException, which the
            // catch below rethrows.
            val clazz = Class.forName(name).asSubclass(View::class.java)
            var constructor: Constructor<out View>
            var args: Array<Any?>

            try {
                constructor = clazz.getConstructor(*CONSTRUCTOR_SIGNATURE_2)
                args = arrayOf(context, attrs)
            } catch (e: NoSuchMethodException) {
                // Fall back to the constructor taking only a Context
                constructor = clazz.getConstructor(*CONSTRUCTOR_SIGNATURE_1)
                args = arrayOf(context)
            }
            constructor.isAccessible = true
            // An exception inside the view's own constructor arrives wrapped in
            // InvocationTargetException and also yields null.
            constructor.newInstance(*args)
        } catch (e: Exception) {
            when (e) {
                is ClassNotFoundException -> {
                    e.printStackTrace()
                    null
                }
                is NoSuchMethodException -> {
                    e.printStackTrace()
                    null
                }
                is IllegalAccessException -> {
                    e.printStackTrace()
                    null
                }
                is InstantiationException -> {
                    e.printStackTrace()
                    null
                }
                is InvocationTargetException -> {
                    e.printStackTrace()
                    null
                }
                else -> {
                    throw e
                }
            }
        }

    }

    companion object {
        private val CONSTRUCTOR_SIGNATURE_1 = arrayOf<Class<out Any>>(Context::class.java)
        private val CONSTRUCTOR_SIGNATURE_2 = arrayOf<Class<out Any>>(Context::class.java, AttributeSet::class.java)
    }

}
