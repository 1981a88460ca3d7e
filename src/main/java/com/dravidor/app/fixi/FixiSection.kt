/*
 * Lists the app's navigation sections, each with the Spanish label shown for it.
 */
package com.dravidor.app.fixi

enum class FixiSection(val label: String) {
    Home("Inicio"),
    Reports("Reportes"),
    Orders("Órdenes"),
    Catalogs("Catálogos"),
    Notifications("Notificaciones"),
    Settings("Configuración"),
    Customers("Clientes"),
    Inventory("Inventario"),
    More("Más"),
}
