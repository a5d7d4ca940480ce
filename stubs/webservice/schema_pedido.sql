-- Schema of the order database (assets/superpro.db, copied to DirInternal/pedido.db and
-- replaced by the downloaded <IMEI>.db). Columns are the ones the app's SQL uses.
-- Dates are TEXT yyyy-MM-dd; quantities the app edits are INTEGER; amounts and statistics REAL.

CREATE TABLE mmob_pedidos (
    id_web             INTEGER,
    ruc_supermercado   TEXT    DEFAULT '',
    cod_sucursal       TEXT    DEFAULT '',
    nombre_gerente     TEXT    DEFAULT '',
    finalizado         INTEGER DEFAULT 0,
    autorizado_gerente INTEGER DEFAULT 0
);

CREATE TABLE mmob_pedidos_det (
    primario                   INTEGER PRIMARY KEY,
    id_pedido                  INTEGER,
    codigo                     TEXT   ,
    barra                      TEXT    DEFAULT '',
    descripcion                TEXT    DEFAULT '',
    cantidad_sug               INTEGER DEFAULT 0,
    cantidad_ped               INTEGER DEFAULT 0,
    cantidad_gerente           INTEGER DEFAULT 0,
    precio                     REAL    DEFAULT 0,
    precio_ultima_compra       REAL    DEFAULT 0,
    cant_paq                   INTEGER DEFAULT 1,
    ventas_desde_ultima_compra REAL    DEFAULT 0,
    fecha_ultima_compra        TEXT    DEFAULT '1900-01-01',
    ultima_compra_cantidad     REAL    DEFAULT 0,
    stock_actual               REAL    DEFAULT 0,
    vta_periodo                REAL    DEFAULT 0,
    salon                      INTEGER DEFAULT 0,
    deposito                   INTEGER DEFAULT 0,
    venta_ultimo_vencimiento   TEXT    DEFAULT '1900-01-01',
    transact                   INTEGER DEFAULT 0,
    obs                        TEXT    DEFAULT '',
    firma                      TEXT    DEFAULT '',
    editado                    INTEGER DEFAULT 0,
    cod_seccion                INTEGER DEFAULT 0,
    dias_de_ventas             REAL    DEFAULT 0
);

CREATE TABLE mov_nivel1 (
    id          INTEGER PRIMARY KEY,
    descripcion TEXT DEFAULT ''
);

CREATE TABLE mov_barras (
    codigo TEXT,
    barra  TEXT
);

CREATE INDEX mov_barras_codigo ON mov_barras (codigo);
