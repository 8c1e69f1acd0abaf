// Stand-in for Minecraft AbstractBlock, with AbstractBlockState (class_4971), the base of block states.
package net.minecraft;

import java.util.Map;
import java.util.Optional;

public abstract class class_4970 {
    public abstract class_1792 method_8389();

    /**
     * Only air gets no loot-table key here, while in Minecraft a block whose settings drop nothing
     * also gets none.
     */
    public final Optional<class_5321<class_52>> method_26162() {
        return this == class_2246.field_10124 ? Optional.empty() : class_52.key(class_7923.field_41175.method_10221((class_2248) this), "blocks/");
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values) { super(block, values); }

        public class_2248 method_26204() { return owner; }

        public boolean method_27852(class_2248 block) { return owner == block; }

        public boolean method_26164(class_6862<class_2248> tag) {
            return class_7923.field_41175.method_46733(tag).map(list -> list.method_40239().anyMatch(entry -> entry.comp_349() == owner)).orElse(false);
        }
    }
}
