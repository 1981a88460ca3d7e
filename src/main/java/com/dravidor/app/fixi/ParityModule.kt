/*
 * Lists the fixed set of feature groups that operations are filed under. Each constant carries a
 * Spanish display label and a one-line description, both plain text with no formatting keys.
 * ParityOperation points to one of these constants to say which group it belongs to, and
 * ParityUiState keeps the currently chosen one.
 */
package com.dravidor.app.fixi

/**
 * Declaration order sets ordinal and the order of entries(), so moving a constant changes any list
 * or index built from them. Renaming a constant changes its name() string as well.
 */
enum class ParityModule(
    val label: String,
    val description: String,
) {
    Security(
        label = "Cuenta y seguridad",
        description = "Sesión, contraseña y seguridad personal.",
    ),
    Billing(
        label = "Suscripción",
        description = "Plan, módulos contratados y administración de la suscripción.",
    ),
    Users(
        label = "Personal",
        description = "Usuarios, roles y accesos a sucursales.",
    ),
    Branches(
        label = "Sucursales",
        description = "Alta, consulta y estado de sucursales.",
    ),
    Settings(
        label = "Administración",
        description = "Configuración, integraciones, plantillas y auditoría.",
    ),
    Customers(
        label = "Clientes y equipos",
        description = "Operaciones avanzadas de clientes y dispositivos.",
    ),
    Orders(
        label = "Órdenes avanzadas",
        description = "Funciones menos frecuentes de reparación, documentos y comunicación.",
    ),
    Sales(
        label = "Ventas y documentos",
        description = "Historial, devoluciones y documentos comerciales.",
    ),
    Cash(
        label = "Caja",
        description = "Historial de sesiones y reportes de caja.",
    ),
    Inventory(
        label = "Inventario avanzado",
        description = "Alta, edición, compatibilidades, importación y exportación.",
    ),
    Purchasing(
        label = "Compras y proveedores",
        description = "Proveedores y ciclo completo de órdenes de compra.",
    ),
    Transfers(
        label = "Transferencias",
        description = "Movimientos de inventario entre sucursales.",
    ),
    Reports(
        label = "Reportes",
        description = "Indicadores operativos, financieros y exportaciones.",
    ),
    /**
     * The description itself says these functions apply only where the backend and the country
     * enable them; nothing in this enum checks that.
     */
    Fiscal(
        label = "Fiscal por país",
        description = "Funciones fiscales heredadas que sólo aplican donde el backend y el país las habilitan.",
    ),
}
