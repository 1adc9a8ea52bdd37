package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.StorageSnapshot

// Bundles the snapshot and the two flags into one Triple.
internal suspend operator fun StorageSnapshot.invoke(
    t2: Boolean,
    t3: Boolean
): Triple<StorageSnapshot, Boolean, Boolean> {
    // Argument order is kept: snapshot first, then t2, then t3.
    return Triple(this, t2, t3)
}
