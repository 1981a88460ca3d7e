/*
 * Holds a fixed set of composable content blocks, each built once and reused for the life of the
 * process, so callers can pass the same instance to layout slots on every recomposition instead of
 * allocating a new lambda each time. Every field wraps a one-line block in
 * composableLambdaInstance with its own integer key and tracked set to false, then casts the
 * result to the composable function type a slot parameter expects. Each block calls a single
 * Fixi4VAppLambda function, passing along the Row, Column or lazy-item receiver when the slot
 * supplies one. No field depends on another, no mutable state is shared, and no call order is
 * required.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * As a Kotlin object, all 167 fields are initialized together, once, on the first access to any of
 * them. That initialization runs under the JVM's class-initialization lock, so concurrent first
 * reads still see one instance per field. Because every field is a val, two reads of the same
 * field always return the identical object.
 */
internal object `ComposableSingletons$Fixi4VAppKt` {
  /**
   * The key -355149540 is what the Compose runtime uses to identify this lambda's group. With
   * tracked set to false, the instance does not record which scopes invoke it. That is enough here
   * because the block captures nothing and cannot change after creation. In this field the field
   * number and the delegate number happen to match: lambda_1 calls Fixi4VAppLambda1.
   */
  internal val lambda_1: @Composable () -> Unit =
      composableLambdaInstance(-355149540, false) @Composable { ->
    Fixi4VAppLambda1()
  } as @Composable () -> Unit

  /**
   * Field numbers do not predict delegate numbers. lambda_2 calls Fixi4VAppLambda80, and lambda_3
   * through lambda_9 step by 11 (91, 102, 113, 124, 135, 146, 157). When changing what a slot
   * shows, follow the call written in the block rather than deriving a name from the field's
   * index.
   */
  internal val lambda_2: @Composable () -> Unit =
      composableLambdaInstance(450091925, false) @Composable { ->
    Fixi4VAppLambda80()
  } as @Composable () -> Unit

  internal val lambda_3: @Composable () -> Unit =
      composableLambdaInstance(-463892418, false) @Composable { ->
    Fixi4VAppLambda91()
  } as @Composable () -> Unit

  internal val lambda_4: @Composable () -> Unit =
      composableLambdaInstance(297988893, false) @Composable { ->
    Fixi4VAppLambda102()
  } as @Composable () -> Unit

  internal val lambda_5: @Composable () -> Unit =
      composableLambdaInstance(1059870204, false) @Composable { ->
    Fixi4VAppLambda113()
  } as @Composable () -> Unit

  /**
   * This is the first field whose type has a receiver. As a RowScope extension, it fits only slots
   * whose content runs inside a RowScope. The receiver arrives as the block's parameter and is
   * handed to Fixi4VAppLambda124 unchanged. That gives the function access to RowScope modifiers
   * such as weight and vertical align.
   */
  internal val lambda_6: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-2020134377, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda124(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_7: @Composable RowScope.() -> Unit =
      composableLambdaInstance(991630173, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda135(rowScope)
  } as @Composable RowScope.() -> Unit

  /**
   * A scope-free block passes nothing from its caller to Fixi4VAppLambda146, so that function gets
   * nothing from this object beyond the composition it runs in. The parameter's declared type, not
   * the surrounding layout, decides where this field may be passed.
   */
  internal val lambda_8: @Composable () -> Unit =
      composableLambdaInstance(-1627853444, false) @Composable { ->
    Fixi4VAppLambda146()
  } as @Composable () -> Unit

  internal val lambda_9: @Composable () -> Unit =
      composableLambdaInstance(206709911, false) @Composable { ->
    Fixi4VAppLambda157()
  } as @Composable () -> Unit

  /**
   * This is the first lazy-item block. LazyItemScope is the receiver of item content in LazyColumn
   * and LazyRow. Forwarding it to Fixi4VAppLambda2 gives that function item-level modifiers such
   * as fillParentMaxWidth. Because the instance is shared, passing it as item content each time
   * the list is rebuilt does not create a new lambda.
   */
  internal val lambda_10: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(256322319, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda2(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  /**
   * lambda_10 through lambda_16 form a second stepped run: they call Fixi4VAppLambda2, 13, 24, 35,
   * 46, 57 and 68, again 11 apart. So the delegates reached here are interleaved with those of
   * lambda_2 to lambda_9 rather than following them.
   */
  internal val lambda_11: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(1316657588, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda13(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  /**
   * The key 1139133446 identifies this block's group. A new field added to this object should get
   * a key not already used here, so that two different blocks never present the same identity to
   * the runtime.
   */
  internal val lambda_12: @Composable () -> Unit =
      composableLambdaInstance(1139133446, false) @Composable { ->
    Fixi4VAppLambda24()
  } as @Composable () -> Unit

  internal val lambda_13: @Composable RowScope.() -> Unit =
      composableLambdaInstance(1607921627, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda35(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_14: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-121199726, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda46(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_15: @Composable () -> Unit =
      composableLambdaInstance(1948890646, false) @Composable { ->
    Fixi4VAppLambda57()
  } as @Composable () -> Unit

  /**
   * The name itemScope exists only inside the block. Callers never pass it by name: as an
   * extension-typed lambda, the receiver is bound by whichever code invokes it with a
   * LazyItemScope.
   */
  internal val lambda_16: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-2066856346, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda68(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  /**
   * From here on, the stepped runs give way to delegates that advance by one per field. lambda_17
   * calls Fixi4VAppLambda77, lambda_18 calls 78 and lambda_19 calls 79. lambda_20 then jumps to
   * 81, because 80 is already reached through lambda_2.
   */
  internal val lambda_17: @Composable () -> Unit =
      composableLambdaInstance(10663501, false) @Composable { ->
    Fixi4VAppLambda77()
  } as @Composable () -> Unit

  internal val lambda_18: @Composable () -> Unit =
      composableLambdaInstance(-467299698, false) @Composable { ->
    Fixi4VAppLambda78()
  } as @Composable () -> Unit

  /**
   * The field's type puts RowScope in receiver position, yet the block is written with an explicit
   * rowScope parameter. For an extension lambda, the receiver is the first parameter, so the block
   * can take it by name and forward it as an ordinary argument to Fixi4VAppLambda79.
   */
  internal val lambda_19: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-76706196, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda79(rowScope)
  } as @Composable RowScope.() -> Unit

  /**
   * Passing this one field to several slots is fine. The object holds a single instance, and each
   * call site invokes it at its own place in the composition, so the invocations do not share
   * position or remembered values.
   */
  internal val lambda_20: @Composable () -> Unit =
      composableLambdaInstance(937418254, false) @Composable { ->
    Fixi4VAppLambda81()
  } as @Composable () -> Unit

  internal val lambda_21: @Composable RowScope.() -> Unit =
      composableLambdaInstance(850048557, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda82(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_22: @Composable () -> Unit =
      composableLambdaInstance(-601604760, false) @Composable { ->
    Fixi4VAppLambda83()
  } as @Composable () -> Unit

  internal val lambda_23: @Composable () -> Unit =
      composableLambdaInstance(1130312607, false) @Composable { ->
    Fixi4VAppLambda84()
  } as @Composable () -> Unit

  internal val lambda_24: @Composable () -> Unit =
      composableLambdaInstance(863262816, false) @Composable { ->
    Fixi4VAppLambda85()
  } as @Composable () -> Unit

  internal val lambda_25: @Composable RowScope.() -> Unit =
      composableLambdaInstance(442561342, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda86(rowScope)
  } as @Composable RowScope.() -> Unit

  /**
   * lambda_26 through lambda_29 are four consecutive lazy-item blocks calling Fixi4VAppLambda87 to
   * 90. They share a type but are separate instances with separate keys. Swapping one for another
   * at a call site therefore changes which delegate runs, not just which object is passed.
   */
  internal val lambda_26: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-901762838, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda87(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_27: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(1800841221, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda88(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_28: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(1622225134, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda89(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_29: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-761212703, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda90(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_30: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-2013926084, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda92(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_31: @Composable () -> Unit =
      composableLambdaInstance(1545014831, false) @Composable { ->
    Fixi4VAppLambda93()
  } as @Composable () -> Unit

  /**
   * lambda_32 and lambda_33 both take RowScope and forward to Fixi4VAppLambda94 and 95. A RowScope
   * block cannot be passed where a ColumnScope or LazyItemScope lambda is expected; the compiler
   * rejects the swap because the receiver types differ.
   */
  internal val lambda_32: @Composable RowScope.() -> Unit =
      composableLambdaInstance(835396861, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda94(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_33: @Composable RowScope.() -> Unit =
      composableLambdaInstance(373824050, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda95(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_34: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(1385353762, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda96(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_35: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1329032567, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda97(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_36: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1188482432, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda98(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  /**
   * This is the first ColumnScope block. ColumnScope is the receiver of Column content. Forwarding
   * columnScope to Fixi4VAppLambda99 lets that function use column modifiers such as weight and
   * horizontal align on what it emits.
   */
  internal val lambda_37: @Composable ColumnScope.() -> Unit =
      composableLambdaInstance(380218006, false) @Composable { columnScope: ColumnScope ->
    Fixi4VAppLambda99(columnScope)
  } as @Composable ColumnScope.() -> Unit

  /**
   * lambda_37 through lambda_39 call Fixi4VAppLambda99, 100 and 101. lambda_40 then jumps to 103,
   * because within this object 102 is reached through lambda_4.
   */
  internal val lambda_38: @Composable ColumnScope.() -> Unit =
      composableLambdaInstance(723811149, false) @Composable { columnScope: ColumnScope ->
    Fixi4VAppLambda100(columnScope)
  } as @Composable ColumnScope.() -> Unit

  internal val lambda_39: @Composable ColumnScope.() -> Unit =
      composableLambdaInstance(-1424589682, false) @Composable { columnScope: ColumnScope ->
    Fixi4VAppLambda101(columnScope)
  } as @Composable ColumnScope.() -> Unit

  internal val lambda_40: @Composable ColumnScope.() -> Unit =
      composableLambdaInstance(721976783, false) @Composable { columnScope: ColumnScope ->
    Fixi4VAppLambda103(columnScope)
  } as @Composable ColumnScope.() -> Unit

  internal val lambda_41: @Composable ColumnScope.() -> Unit =
      composableLambdaInstance(1527178931, false) @Composable { columnScope: ColumnScope ->
    Fixi4VAppLambda104(columnScope)
  } as @Composable ColumnScope.() -> Unit

  internal val lambda_42: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(992694150, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda105(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_43: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1476610204, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda106(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  /**
   * Fixi4VAppLambda107 is called with no arguments. Anything it shows comes from sources of its
   * own, since this object passes it nothing.
   */
  internal val lambda_44: @Composable () -> Unit =
      composableLambdaInstance(-1930998522, false) @Composable { ->
    Fixi4VAppLambda107()
  } as @Composable () -> Unit

  internal val lambda_45: @Composable () -> Unit =
      composableLambdaInstance(697080600, false) @Composable { ->
    Fixi4VAppLambda108()
  } as @Composable () -> Unit

  internal val lambda_46: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(2037802113, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda109(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_47: @Composable () -> Unit =
      composableLambdaInstance(1312658960, false) @Composable { ->
    Fixi4VAppLambda110()
  } as @Composable () -> Unit

  /**
   * Because tracked is false on every field, invoking a block never registers the caller for
   * invalidation through the lambda itself. Changes in what Fixi4VAppLambda111 reads are handled
   * by that function's own composition, not by replacing this instance.
   */
  internal val lambda_48: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-647245384, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda111(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_49: @Composable () -> Unit =
      composableLambdaInstance(367370372, false) @Composable { ->
    Fixi4VAppLambda112()
  } as @Composable () -> Unit

  internal val lambda_50: @Composable () -> Unit =
      composableLambdaInstance(343222829, false) @Composable { ->
    Fixi4VAppLambda114()
  } as @Composable () -> Unit

  internal val lambda_51: @Composable () -> Unit =
      composableLambdaInstance(-922653556, false) @Composable { ->
    Fixi4VAppLambda115()
  } as @Composable () -> Unit

  internal val lambda_52: @Composable () -> Unit =
      composableLambdaInstance(2106437355, false) @Composable { ->
    Fixi4VAppLambda116()
  } as @Composable () -> Unit

  internal val lambda_53: @Composable () -> Unit =
      composableLambdaInstance(840560970, false) @Composable { ->
    Fixi4VAppLambda117()
  } as @Composable () -> Unit

  /**
   * lambda_54 and lambda_55 are consecutive lazy-item blocks calling Fixi4VAppLambda118 and 119. A
   * negative key such as -1465646993 is allowed: the key is a plain Int that marks identity, and
   * no ordering is taken from it.
   */
  internal val lambda_54: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1465646993, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda118(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_55: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-279983642, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda119(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_56: @Composable () -> Unit =
      composableLambdaInstance(-1077981125, false) @Composable { ->
    Fixi4VAppLambda120()
  } as @Composable () -> Unit

  internal val lambda_57: @Composable () -> Unit =
      composableLambdaInstance(1956744399, false) @Composable { ->
    Fixi4VAppLambda121()
  } as @Composable () -> Unit

  internal val lambda_58: @Composable () -> Unit =
      composableLambdaInstance(920941022, false) @Composable { ->
    Fixi4VAppLambda122()
  } as @Composable () -> Unit

  internal val lambda_59: @Composable () -> Unit =
      composableLambdaInstance(-502953515, false) @Composable { ->
    Fixi4VAppLambda123()
  } as @Composable () -> Unit

  /**
   * lambda_60 calls Fixi4VAppLambda125, skipping 124 because lambda_6 forwards there with a
   * RowScope receiver. The same skip recurs at 135, 146 and 157, which are reached from lambda_7,
   * lambda_8 and lambda_9.
   */
  internal val lambda_60: @Composable () -> Unit =
      composableLambdaInstance(1726933718, false) @Composable { ->
    Fixi4VAppLambda125()
  } as @Composable () -> Unit

  internal val lambda_61: @Composable () -> Unit =
      composableLambdaInstance(-338146345, false) @Composable { ->
    Fixi4VAppLambda126()
  } as @Composable () -> Unit

  internal val lambda_62: @Composable () -> Unit =
      composableLambdaInstance(1891740888, false) @Composable { ->
    Fixi4VAppLambda127()
  } as @Composable () -> Unit

  /**
   * lambda_63 to lambda_65 are three RowScope blocks calling Fixi4VAppLambda128, 129 and 130. Each
   * receives the RowScope of the row that invokes it, so placing them in different rows gives each
   * delegate that row's scope.
   */
  internal val lambda_63: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-268857574, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda128(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_64: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1782075037, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda129(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_65: @Composable RowScope.() -> Unit =
      composableLambdaInstance(1200061658, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda130(rowScope)
  } as @Composable RowScope.() -> Unit

  /**
   * All these wrappers are built at once the first time any field of the object is read. That
   * first access pays for creating all 167 instances; later reads are plain field loads.
   */
  internal val lambda_66: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-222782628, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda131(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_67: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(553464926, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda132(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_68: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(1003587456, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda133(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_69: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1224799560, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda134(rowScope)
  } as @Composable RowScope.() -> Unit

  /**
   * lambda_70 to lambda_75 are six consecutive scope-free blocks calling Fixi4VAppLambda136 to
   * 141. Their order within the object carries no meaning, since nothing here iterates over the
   * fields or relies on their position.
   */
  internal val lambda_70: @Composable () -> Unit =
      composableLambdaInstance(1524500025, false) @Composable { ->
    Fixi4VAppLambda136()
  } as @Composable () -> Unit

  internal val lambda_71: @Composable () -> Unit =
      composableLambdaInstance(-101778654, false) @Composable { ->
    Fixi4VAppLambda137()
  } as @Composable () -> Unit

  internal val lambda_72: @Composable () -> Unit =
      composableLambdaInstance(-815424447, false) @Composable { ->
    Fixi4VAppLambda138()
  } as @Composable () -> Unit

  internal val lambda_73: @Composable () -> Unit =
      composableLambdaInstance(-1529070240, false) @Composable { ->
    Fixi4VAppLambda139()
  } as @Composable () -> Unit

  internal val lambda_74: @Composable () -> Unit =
      composableLambdaInstance(2052251263, false) @Composable { ->
    Fixi4VAppLambda140()
  } as @Composable () -> Unit

  internal val lambda_75: @Composable () -> Unit =
      composableLambdaInstance(1338605470, false) @Composable { ->
    Fixi4VAppLambda141()
  } as @Composable () -> Unit

  internal val lambda_76: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-415790979, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda142(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_77: @Composable RowScope.() -> Unit =
      composableLambdaInstance(948289727, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda143(rowScope)
  } as @Composable RowScope.() -> Unit

  /**
   * A LazyItemScope block like this one cannot be invoked without some LazyItemScope to serve as
   * the receiver, since the type makes the receiver mandatory. Outside a lazy list, it has no
   * natural caller.
   */
  internal val lambda_78: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1205894945, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda144(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_79: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1868576905, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda145(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_80: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(1329712480, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda147(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_81: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(667030520, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda148(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_82: @Composable () -> Unit =
      composableLambdaInstance(-1753725939, false) @Composable { ->
    Fixi4VAppLambda149()
  } as @Composable () -> Unit

  internal val lambda_83: @Composable () -> Unit =
      composableLambdaInstance(874353183, false) @Composable { ->
    Fixi4VAppLambda150()
  } as @Composable () -> Unit

  internal val lambda_84: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-2079892600, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda151(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_85: @Composable () -> Unit =
      composableLambdaInstance(1489931543, false) @Composable { ->
    Fixi4VAppLambda152()
  } as @Composable () -> Unit

  /**
   * The block body is the only place that links lambda_86 to Fixi4VAppLambda153. Renaming or
   * re-signing that function means editing this line, and the RowScope argument must remain the
   * first thing passed.
   */
  internal val lambda_86: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-469972801, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda153(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_87: @Composable () -> Unit =
      composableLambdaInstance(890674453, false) @Composable { ->
    Fixi4VAppLambda154()
  } as @Composable () -> Unit

  internal val lambda_88: @Composable () -> Unit =
      composableLambdaInstance(-1211168676, false) @Composable { ->
    Fixi4VAppLambda155()
  } as @Composable () -> Unit

  internal val lambda_89: @Composable () -> Unit =
      composableLambdaInstance(-564070971, false) @Composable { ->
    Fixi4VAppLambda156()
  } as @Composable () -> Unit

  internal val lambda_90: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-631317299, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda158(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_91: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(898406404, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda159(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  /**
   * Since the field always yields the same object, a composable receiving it as a parameter sees
   * an unchanged argument on each recomposition. That lets the runtime skip that composable when
   * its other arguments are unchanged too.
   */
  internal val lambda_92: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-386068044, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda160(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_93: @Composable () -> Unit =
      composableLambdaInstance(1497600199, false) @Composable { ->
    Fixi4VAppLambda161()
  } as @Composable () -> Unit

  internal val lambda_94: @Composable () -> Unit =
      composableLambdaInstance(1720924277, false) @Composable { ->
    Fixi4VAppLambda162()
  } as @Composable () -> Unit

  internal val lambda_95: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-452583956, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda163(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_96: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1136286493, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda164(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  /**
   * lambda_97 to lambda_99 are ColumnScope blocks reaching Fixi4VAppLambda165, 166 and 167. 167 is
   * the highest delegate number here, equal to the number of fields in the object.
   */
  internal val lambda_97: @Composable ColumnScope.() -> Unit =
      composableLambdaInstance(801701564, false) @Composable { columnScope: ColumnScope ->
    Fixi4VAppLambda165(columnScope)
  } as @Composable ColumnScope.() -> Unit

  internal val lambda_98: @Composable ColumnScope.() -> Unit =
      composableLambdaInstance(1641255347, false) @Composable { columnScope: ColumnScope ->
    Fixi4VAppLambda166(columnScope)
  } as @Composable ColumnScope.() -> Unit

  internal val lambda_99: @Composable ColumnScope.() -> Unit =
      composableLambdaInstance(-1607871254, false) @Composable { columnScope: ColumnScope ->
    Fixi4VAppLambda167(columnScope)
  } as @Composable ColumnScope.() -> Unit

  /**
   * The numbering wraps at this point: lambda_100 calls Fixi4VAppLambda3 and lambda_101 calls 4.
   * Delegates then advance by one again, skipping 13, 24, 35, 46, 57 and 68, which lambda_11 to
   * lambda_16 already reach.
   */
  internal val lambda_100: @Composable () -> Unit =
      composableLambdaInstance(1582804633, false) @Composable { ->
    Fixi4VAppLambda3()
  } as @Composable () -> Unit

  internal val lambda_101: @Composable () -> Unit =
      composableLambdaInstance(1822663595, false) @Composable { ->
    Fixi4VAppLambda4()
  } as @Composable () -> Unit

  internal val lambda_102: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1236758380, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda5(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_103: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(650372953, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda6(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_104: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(474645890, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda7(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  /**
   * lambda_105 and lambda_106 forward RowScope to Fixi4VAppLambda8 and 9. The instance is created
   * once, but the receiver it forwards changes with every call, so each use passes the current
   * row's scope.
   */
  internal val lambda_105: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1296195718, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda8(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_106: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-931914959, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda9(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_107: @Composable () -> Unit =
      composableLambdaInstance(-1428022761, false) @Composable { ->
    Fixi4VAppLambda10()
  } as @Composable () -> Unit

  internal val lambda_108: @Composable () -> Unit =
      composableLambdaInstance(1679700933, false) @Composable { ->
    Fixi4VAppLambda11()
  } as @Composable () -> Unit

  internal val lambda_109: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(1940632124, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda12(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  /**
   * lambda_110 calls Fixi4VAppLambda14, passing over 13 because lambda_11 forwards there.
   * lambda_111 and lambda_112 continue with 15 and 16.
   */
  internal val lambda_110: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(348268887, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda14(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_111: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1515460419, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda15(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_112: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(828468878, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda16(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_113: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-679196058, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda17(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_114: @Composable () -> Unit =
      composableLambdaInstance(-1574703748, false) @Composable { ->
    Fixi4VAppLambda18()
  } as @Composable () -> Unit

  internal val lambda_115: @Composable () -> Unit =
      composableLambdaInstance(1265427801, false) @Composable { ->
    Fixi4VAppLambda19()
  } as @Composable () -> Unit

  internal val lambda_116: @Composable () -> Unit =
      composableLambdaInstance(-731726267, false) @Composable { ->
    Fixi4VAppLambda20()
  } as @Composable () -> Unit

  internal val lambda_117: @Composable () -> Unit =
      composableLambdaInstance(1330459362, false) @Composable { ->
    Fixi4VAppLambda21()
  } as @Composable () -> Unit

  internal val lambda_118: @Composable () -> Unit =
      composableLambdaInstance(1965476270, false) @Composable { ->
    Fixi4VAppLambda22()
  } as @Composable () -> Unit

  internal val lambda_119: @Composable () -> Unit =
      composableLambdaInstance(-549025013, false) @Composable { ->
    Fixi4VAppLambda23()
  } as @Composable () -> Unit

  /**
   * lambda_120 calls Fixi4VAppLambda25. 24 is reached from lambda_12, so the one-step run resumes
   * after it.
   */
  internal val lambda_120: @Composable () -> Unit =
      composableLambdaInstance(-218799667, false) @Composable { ->
    Fixi4VAppLambda25()
  } as @Composable () -> Unit

  internal val lambda_121: @Composable () -> Unit =
      composableLambdaInstance(1561666346, false) @Composable { ->
    Fixi4VAppLambda26()
  } as @Composable () -> Unit

  internal val lambda_122: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1414249804, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda27(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_123: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-746867914, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda28(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_124: @Composable () -> Unit =
      composableLambdaInstance(1167907067, false) @Composable { ->
    Fixi4VAppLambda29()
  } as @Composable () -> Unit

  internal val lambda_125: @Composable () -> Unit =
      composableLambdaInstance(625304987, false) @Composable { ->
    Fixi4VAppLambda30()
  } as @Composable () -> Unit

  internal val lambda_126: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-10305970, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda31(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_127: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1164490377, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda32(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_128: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1114153481, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda33(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_129: @Composable RowScope.() -> Unit =
      composableLambdaInstance(2114686076, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda34(rowScope)
  } as @Composable RowScope.() -> Unit

  /**
   * lambda_130 calls Fixi4VAppLambda36 after lambda_129 called 34; 35 belongs to lambda_13. Both
   * fields take RowScope, as lambda_13 does.
   */
  internal val lambda_130: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-986538431, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda36(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_131: @Composable RowScope.() -> Unit =
      composableLambdaInstance(534957403, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda37(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_132: @Composable () -> Unit =
      composableLambdaInstance(-926854361, false) @Composable { ->
    Fixi4VAppLambda38()
  } as @Composable () -> Unit

  internal val lambda_133: @Composable () -> Unit =
      composableLambdaInstance(-2117912048, false) @Composable { ->
    Fixi4VAppLambda39()
  } as @Composable () -> Unit

  internal val lambda_134: @Composable () -> Unit =
      composableLambdaInstance(-1710884561, false) @Composable { ->
    Fixi4VAppLambda40()
  } as @Composable () -> Unit

  internal val lambda_135: @Composable RowScope.() -> Unit =
      composableLambdaInstance(844094827, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda41(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_136: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1253385811, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda42(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_137: @Composable () -> Unit =
      composableLambdaInstance(1922825365, false) @Composable { ->
    Fixi4VAppLambda43()
  } as @Composable () -> Unit

  internal val lambda_138: @Composable () -> Unit =
      composableLambdaInstance(2134232574, false) @Composable { ->
    Fixi4VAppLambda44()
  } as @Composable () -> Unit

  internal val lambda_139: @Composable RowScope.() -> Unit =
      composableLambdaInstance(1061971199, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda45(rowScope)
  } as @Composable RowScope.() -> Unit

  /**
   * lambda_140 calls Fixi4VAppLambda47, leaving 46 to lambda_14. The field before it forwards
   * RowScope, while this one takes no receiver at all.
   */
  internal val lambda_140: @Composable () -> Unit =
      composableLambdaInstance(456062670, false) @Composable { ->
    Fixi4VAppLambda47()
  } as @Composable () -> Unit

  internal val lambda_141: @Composable RowScope.() -> Unit =
      composableLambdaInstance(1129270041, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda48(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_142: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1702527984, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda49(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_143: @Composable RowScope.() -> Unit =
      composableLambdaInstance(871336253, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda50(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_144: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-346801011, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda51(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_145: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(1829546194, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda52(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_146: @Composable () -> Unit =
      composableLambdaInstance(-1489286677, false) @Composable { ->
    Fixi4VAppLambda53()
  } as @Composable () -> Unit

  internal val lambda_147: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-934376747, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda54(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_148: @Composable () -> Unit =
      composableLambdaInstance(-476572008, false) @Composable { ->
    Fixi4VAppLambda55()
  } as @Composable () -> Unit

  internal val lambda_149: @Composable () -> Unit =
      composableLambdaInstance(-368418559, false) @Composable { ->
    Fixi4VAppLambda56()
  } as @Composable () -> Unit

  /**
   * lambda_150 reaches Fixi4VAppLambda58, since 57 is reached through lambda_15. Together,
   * lambda_150 to lambda_158 include seven RowScope blocks, the densest RowScope stretch in the
   * object.
   */
  internal val lambda_150: @Composable RowScope.() -> Unit =
      composableLambdaInstance(2122615042, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda58(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_151: @Composable () -> Unit =
      composableLambdaInstance(1642478967, false) @Composable { ->
    Fixi4VAppLambda59()
  } as @Composable () -> Unit

  internal val lambda_152: @Composable () -> Unit =
      composableLambdaInstance(1750632416, false) @Composable { ->
    Fixi4VAppLambda60()
  } as @Composable () -> Unit

  internal val lambda_153: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-253884997, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda61(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_154: @Composable RowScope.() -> Unit =
      composableLambdaInstance(1235030269, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda62(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_155: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1138130300, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda63(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_156: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-239808598, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda64(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_157: @Composable RowScope.() -> Unit =
      composableLambdaInstance(585479251, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda65(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_158: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1401274180, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda66(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_159: @Composable () -> Unit =
      composableLambdaInstance(-1603705379, false) @Composable { ->
    Fixi4VAppLambda67()
  } as @Composable () -> Unit

  /**
   * lambda_160 calls Fixi4VAppLambda69, passing over 68, which lambda_16 reaches with a
   * LazyItemScope receiver.
   */
  internal val lambda_160: @Composable RowScope.() -> Unit =
      composableLambdaInstance(44129223, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda69(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_161: @Composable () -> Unit =
      composableLambdaInstance(1377993071, false) @Composable { ->
    Fixi4VAppLambda70()
  } as @Composable () -> Unit

  internal val lambda_162: @Composable RowScope.() -> Unit =
      composableLambdaInstance(1730392048, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda71(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_163: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1214728373, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda72(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_164: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(961618832, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda73(itemScope)
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_165: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1382679389, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda74(rowScope)
  } as @Composable RowScope.() -> Unit

  internal val lambda_166: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1455310491, false) @Composable { rowScope: RowScope ->
    Fixi4VAppLambda75(rowScope)
  } as @Composable RowScope.() -> Unit

  /**
   * lambda_167 forwards to Fixi4VAppLambda76. The next delegate, 77, is reached through lambda_17,
   * so the fields of this object between them reach every delegate number from 1 to 167.
   */
  internal val lambda_167: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(527655151, false) @Composable { itemScope: LazyItemScope ->
    Fixi4VAppLambda76(itemScope)
  } as @Composable LazyItemScope.() -> Unit
}
