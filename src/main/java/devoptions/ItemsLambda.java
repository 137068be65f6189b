/*
 * Maps a list index to the key function's value for the element at that index. With ItemKeyLambda
 * this is null, and an index outside the list throws from List.get.
 */
package devoptions;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemsLambda extends Lambda implements Function1 {
   final Function1 key;
   final List items;

   public ItemsLambda(Function1 key, List items) {
      super(1);
      this.key = key;
      this.items = items;
   }

   public final Object invoke(int index) {
      return this.key.invoke(this.items.get(index));
   }

   @Override
   public Object invoke(Object index) {
      return this.invoke(((Number)index).intValue());
   }
}
