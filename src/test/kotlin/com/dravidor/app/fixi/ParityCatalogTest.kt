package com.dravidor.app.fixi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ParityCatalogTest {
    @Test
    fun permissionsDecideModulesAndOperations() {
        // Without permissions only the operations that need none are left.
        val none = ParityCatalog.modules(emptyList())
        assertTrue(ParityModule.Security in none && ParityModule.Branches in none)
        assertFalse(ParityModule.Billing in none)
        assertTrue(ParityCatalog.operations(ParityModule.Branches, emptyList()).map { it.id } == listOf("branches_list"))
        // admin opens the admin-only operations of a module, and never those of another permission.
        val admin = ParityCatalog.operations(ParityModule.Branches, listOf("admin")).map { it.id }
        assertEquals(listOf("branches_list", "branches_create", "branches_active"), admin)
        assertFalse(ParityCatalog.operations(ParityModule.Inventory, listOf("admin")).any { it.permission == "inventory.manage" })
        assertTrue(ParityCatalog.operations(ParityModule.Orders, listOf("sales")).all { it.permission == null || it.permission == "sales" })
    }
}
