-- Schema of the internal database (assets/superpro_internal.db, copied to
-- DirInternal/superpro_internal.db). starter sends the rows with finalizado = 1 and server = 0,
-- then sets server = 1. Date-times and coordinates are TEXT, as the app reads them as strings.

CREATE TABLE marcaciones (
    id                 INTEGER PRIMARY KEY AUTOINCREMENT,
    id_sucursal        INTEGER DEFAULT 0,
    supermercado       TEXT    DEFAULT '',
    fecha_hora_inicial TEXT    DEFAULT '',
    fecha_hora_final   TEXT    DEFAULT '',
    latitud_entrada    TEXT    DEFAULT '',
    longitud_entrada   TEXT    DEFAULT '',
    latitud_salida     TEXT    DEFAULT '',
    longitud_salida    TEXT    DEFAULT '',
    server             INTEGER DEFAULT 0,
    finalizado         INTEGER DEFAULT 0
);
