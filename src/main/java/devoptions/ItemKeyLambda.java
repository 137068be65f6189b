package devoptions;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Item key provider for the feature flag list; items get no explicit key
public final class ItemKeyLambda extends Lambda implements Function1 {
   /**
    * It holds no state, so one shared instance serves every list build.
    */
   public static final ItemKeyLambda INSTANCE = new ItemKeyLambda();

   public ItemKeyLambda() {
      super(1);
   }

   @Override
   public final Void invoke(Object it) {
      return null;
   }
}
