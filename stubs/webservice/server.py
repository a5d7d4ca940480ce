#!/usr/bin/env python3
"""Stand-in for the app's web service, for tests and local runs.

It is not the real service: it answers the same routes as the app's endpoint
(/prov_service/post_mobile_b4a.php) and download folder (/prov_service/tmp/<IMEI>.db) from a
small in-memory state seeded from seed.json, and builds each phone's order database with
schema_pedido.sql. A test-control route (/control/<action>) changes and reads that state.

    python3 stubs/webservice/server.py --port N [--seed stubs/webservice/seed.json] [--state DIR]

Binds 127.0.0.1 only; prints "listening on <port>" once ready (port 0 picks a free one).
Python 3.11+ standard library only.
"""
import argparse
import datetime
import email.parser
import email.policy
import json
import math
import os
import re
import sqlite3
import sys
import tempfile
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
SCHEMA_PEDIDO = os.path.join(HERE, "schema_pedido.sql")
ENDPOINT = "/prov_service/post_mobile_b4a.php"
DOWNLOADS = "/prov_service/tmp/"
ORDER_STATES = ("generando", "listo", "descargado", "finalizado", "anulado", "reemplazado")
ACTIVE = ("generando", "listo", "descargado")
ESTADO_TEXTO = {
    "generando": "El pedido aun se esta generando, intente nuevamente en unos minutos",
    "descargado": "El pedido ya fue descargado",
    "finalizado": "El pedido ya fue enviado y finalizado",
    "anulado": "El pedido fue anulado",
    "reemplazado": "El pedido fue reemplazado por uno nuevo",
}
ORDER_METHODS = ("validar_hash_qr", "get_proveedores_disponibles_grupo_empresas", "get_datos_proveedor",
                 "generar_pedido", "estado_pedido", "marcar_pedido", "enviar_pedido", "anular_pedido",
                 "enviar_marcaciones")


class WsError(Exception):
    """An answer with s_status "error": the message goes to s_mensaje, datos to s_datos."""

    def __init__(self, mensaje, datos=""):
        super().__init__(mensaje)
        self.datos = datos


def as_int(value, default=0):
    try:
        return int(float(value))
    except (TypeError, ValueError):
        return default


def parse_json(text, kind):
    try:
        value = json.loads(text)
    except (TypeError, ValueError):
        raise WsError("s_datos no es un JSON valido")
    if not isinstance(value, kind):
        raise WsError("s_datos no tiene el formato esperado")
    return value


def dumps(value):
    return json.dumps(value, ensure_ascii=True, separators=(",", ":"))


class State:
    def __init__(self, seed_path, state_dir):
        self.seed_path, self.dir, self.lock = seed_path, state_dir, threading.Lock()
        self.reset()

    def reset(self):
        seed = {}
        if self.seed_path:
            with open(self.seed_path, encoding="utf-8") as f:
                seed = json.load(f)
        now = time.time()
        self.version_code = as_int(seed.get("version_code", 1))
        self.dias_estadistica = as_int(seed.get("dias_estadistica", 30))
        self.dias_a_reponer = as_int(seed.get("dias_a_reponer", 7))
        self.phones = {}
        for pid, p in seed.get("phones", {}).items():
            self.phones[pid] = dict(p, version_code=as_int(p.get("version_code", self.version_code)),
                                    push_id=p.get("push_id", ""))
        self.push_ids = {pid: p["push_id"] for pid, p in self.phones.items() if p["push_id"]}
        self.providers = {as_int(p["id"]): p for p in seed.get("proveedores", [])}
        self.groups = {as_int(g["id"]): g for g in seed.get("grupos_empresas", [])}
        self.branches = [dict(b, ultima_conexion=now - b.get("ultima_conexion_hace_segundos", 0))
                         for b in seed.get("sucursales", [])]
        self.sections = seed.get("nivel1", [])
        self.products = seed.get("productos", [])
        self.orders, self.next_order = [], 1001
        self.marcaciones, self.failures, self.calls, self.perder = [], {}, [], 0

    # ---- look-ups ----
    def branch(self, key, value):
        for b in self.branches:
            if str(b.get(key)) == str(value):
                return b
        return None

    def provider_by_ruc(self, ruc):
        for p in self.providers.values():
            if ruc and p.get("ruc") == ruc:
                return p
        return None

    def phone_provider(self, phone):
        return self.provider_by_ruc(self.phones.get(phone, {}).get("ruc", ""))

    def last_order(self, phone, states=ORDER_STATES):
        for o in reversed(self.orders):
            if o["phone"] == phone and o["estado"] in states:
                return o
        return None

    def require_enabled(self, phone):
        p = self.phones.get(phone)
        if not p or p.get("estado") != "habilitado":
            raise WsError("El telefono no esta habilitado")
        return p

    # ---- web-service methods: each returns (s_datos, s_mensaje) or raises WsError ----
    def m_verificar_registro(self, phone, datos):
        if not phone:
            return "-5", "Identificador vacio"
        p = self.phones.get(phone)
        if p is None:
            return "-2", "Telefono no registrado"
        code = {"pendiente": "-1", "deshabilitado": "0"}.get(p.get("estado"))
        if code:
            return code, "Telefono " + p["estado"]
        if p.get("estado") != "habilitado":
            return "-5", "Estado desconocido"
        return "1", dumps({"nombre": p.get("nombre", ""), "es_supermercado": as_int(p.get("es_supermercado")),
                           "es_grupo_empresarial": as_int(p.get("es_grupo_empresarial")),
                           "version_code": as_int(p.get("version_code"))})

    def m_get_nombre_proveedor(self, phone, datos):
        p = self.provider_by_ruc(datos.strip())
        if p is None:
            raise WsError("No se encontro ningun proveedor con el RUC " + datos.strip())
        return dumps({"nombre": p["nombre"]}), ""

    def m_set_registro_telefono(self, phone, datos):
        d = parse_json(datos, dict)
        if not phone:
            raise WsError("Identificador vacio")
        old = self.phones.get(phone)
        if old and old.get("estado") != "pendiente":
            raise WsError("El telefono ya esta registrado")
        nombre, ruc = str(d.get("nombre", "")).strip(), str(d.get("ruc", "")).strip()
        es_super = as_int(d.get("es_supermercado"))
        if not nombre:
            raise WsError("Debe informar el nombre del usuario")
        prov = None
        if es_super == 1:
            if not str(d.get("observacion", "")).strip():
                raise WsError("Debe informar el nombre del supermercado")
        else:
            prov = self.provider_by_ruc(ruc)
            if prov is None:
                raise WsError("No se encontro ningun proveedor con el RUC " + ruc)
        self.phones[phone] = {
            "estado": "pendiente", "nombre": nombre, "ruc": ruc, "celular": str(d.get("celular", "")),
            "informacion": d.get("informacion", ""), "observacion": str(d.get("observacion", "")),
            "es_supermercado": 1 if es_super == 1 else 0,
            "es_grupo_empresarial": as_int(prov.get("es_grupo_empresarial")) if prov else 0,
            "version_code": self.version_code, "push_id": self.push_ids.get(phone, "")}
        return "", "Registro recibido, aguarde la habilitacion"

    def m_actualizar_push_id(self, phone, datos):
        token = datos.strip()
        if not phone or not token:
            raise WsError("Identificador o token vacio")
        self.push_ids[phone] = token
        if phone in self.phones:
            self.phones[phone]["push_id"] = token
        return "", "Push id actualizado"

    def m_validar_hash_qr(self, phone, datos):
        b = self.branch("hash_qr", str(parse_json(datos, dict).get("hash_qr", "")).strip())
        if b is None:
            raise WsError("Codigo QR no corresponde a ninguna sucursal")
        keys = ("id_sucursal", "nombre_sucursal", "supermercado", "ini_file", "ruc_supermercado", "cod_sucursal",
                "solicitar_autorizacion_supervisor")
        return dumps({k: b.get(k) for k in keys}), ""

    def m_get_proveedores_disponibles_grupo_empresas(self, phone, datos):
        ini = parse_json(datos, dict).get("ini_file", "")
        if self.branch("ini_file", ini) is None:
            raise WsError("Sucursal no encontrada: " + str(ini))
        prov = self.phone_provider(phone)
        group = self.groups.get(as_int(prov.get("id_grupo"))) if prov else None
        if group is None:
            raise WsError("El usuario no pertenece a un grupo empresarial")
        lista = [{"id": p["id"], "nombre": p["nombre"], "ini_file": p.get("ini_file", "")}
                 for i in group.get("proveedores", []) if (p := self.providers.get(as_int(i)))]
        return dumps(lista), ""

    def m_get_datos_proveedor(self, phone, datos):
        d = parse_json(datos, dict)
        b = self.branch("ini_file", d.get("ini_file", ""))
        if b is None:
            raise WsError("Sucursal no encontrada: " + str(d.get("ini_file", "")))
        prov = self.providers.get(as_int(d.get("id_proveedor")))
        if prov is None:
            raise WsError("Proveedor no encontrado: " + str(d.get("id_proveedor")))
        secs = max(0, int(time.time() - b["ultima_conexion"]))
        ids = {as_int(p.get("id_nivel1")) for p in self.products if as_int(p.get("id_proveedor")) == prov["id"]}
        nivel1 = [{"id": s["id"], "descripcion": s["descripcion"]} for s in self.sections if as_int(s["id"]) in ids]
        horas = "%02d:%02d:%02d" % (secs // 3600, secs % 3600 // 60, secs % 60)
        return dumps({"segundos_desconexion": secs, "horas_desconectado": horas, "nivel1": nivel1}), ""

    def m_generar_pedido(self, phone, datos):
        d = parse_json(datos, dict)
        b = self.branch("id_sucursal", as_int(d.get("id_sucursal")))
        if b is None:
            raise WsError("Sucursal no encontrada: " + str(d.get("id_sucursal")))
        id_prov = as_int(d.get("id_proveedor"))
        prov = self.providers.get(id_prov) if id_prov else self.phone_provider(phone)
        if id_prov and prov is None:
            raise WsError("Proveedor no encontrado: " + str(id_prov))
        nivel1 = as_int(d.get("id_nivel1"))
        meses = as_int(d.get("movimiento_durante"))
        dias_est = as_int(d.get("dias_estadistica")) or self.dias_estadistica
        dias_rep = as_int(d.get("dias_a_reponer")) or self.dias_a_reponer
        productos = [p for p in self.products
                     if (prov is None or as_int(p.get("id_proveedor")) == prov["id"])
                     and (nivel1 == 0 or as_int(p.get("id_nivel1")) == nivel1)
                     and (meses == 0 or as_int(p.get("ultima_venta_hace_dias")) <= meses * 30)]
        if not productos:
            raise WsError("No hay productos para generar el pedido con los datos indicados")
        for o in self.orders:
            if o["phone"] == phone and o["estado"] in ACTIVE:
                o["estado"] = "reemplazado"
        order = {"id_pedido": self.next_order, "phone": phone, "id_sucursal": b["id_sucursal"],
                 "id_proveedor": prov["id"] if prov else 0, "id_nivel1": nivel1, "estado": "listo",
                 "parametros": d, "nombre_gerente": "", "recibidas": {},
                 "db": os.path.join(self.dir, re.sub(r"[^A-Za-z0-9_.-]", "_", phone) + ".db")}
        self.next_order += 1
        order["lineas"] = self.build_db(order, b, productos, dias_est, dias_rep)
        self.orders.append(order)
        flag = as_int(b.get("solicitar_autorizacion_supervisor"))
        return dumps({"solicitar_autorizacion_supervisor_salon": flag}), "Pedido %d generado" % order["id_pedido"]

    def build_db(self, order, branch, productos, dias_est, dias_rep):
        today, oid = datetime.date.today(), order["id_pedido"]
        rows, barras = [], []
        for n, p in enumerate(productos, 1):
            venta, stock = float(p.get("venta_diaria", 0)), float(p.get("stock", 0))
            compra_dias, venta_dias = as_int(p.get("ultima_compra_hace_dias")), as_int(p.get("ultima_venta_hace_dias"))
            rows.append((n, oid, str(p["codigo"]), str(p.get("barra", "")), p.get("descripcion", ""),
                         max(0, math.ceil(venta * dias_rep - stock)), p.get("precio", 0),
                         p.get("precio_ultima_compra", 0), max(1, as_int(p.get("cant_paq", 1))),
                         round(venta * compra_dias, 2),
                         (today - datetime.timedelta(days=compra_dias)).isoformat(),
                         p.get("ultima_compra_cantidad", 0), stock, round(venta * dias_est, 2),
                         (today - datetime.timedelta(days=venta_dias)).isoformat(),
                         as_int(p.get("id_nivel1")), round(stock / venta, 1) if venta > 0 else 999))
            barras += [(str(p["codigo"]), str(x)) for x in [p.get("barra")] + p.get("barras_extra", []) if x]
        if os.path.exists(order["db"]):
            os.remove(order["db"])
        con = sqlite3.connect(order["db"])
        try:
            with open(SCHEMA_PEDIDO, encoding="utf-8") as f:
                con.executescript(f.read())
            con.execute("INSERT INTO mmob_pedidos (id_web, ruc_supermercado, cod_sucursal, nombre_gerente, "
                        "finalizado, autorizado_gerente) VALUES (?, ?, ?, '', 0, 0)",
                        (oid, str(branch.get("ruc_supermercado", "")), str(branch.get("cod_sucursal", ""))))
            con.executemany("INSERT INTO mmob_pedidos_det (primario, id_pedido, codigo, barra, descripcion, "
                            "cantidad_sug, precio, precio_ultima_compra, cant_paq, ventas_desde_ultima_compra, "
                            "fecha_ultima_compra, ultima_compra_cantidad, stock_actual, vta_periodo, "
                            "venta_ultimo_vencimiento, cod_seccion, dias_de_ventas) "
                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", rows)
            con.executemany("INSERT INTO mov_nivel1 (id, descripcion) VALUES (?, ?)",
                            [(as_int(s["id"]), s["descripcion"]) for s in self.sections])
            con.executemany("INSERT INTO mov_barras (codigo, barra) VALUES (?, ?)", barras)
            con.commit()
        finally:
            con.close()
        return len(rows)

    def m_estado_pedido(self, phone, datos):
        o = self.last_order(phone)
        if o is None:
            raise WsError("No hay ningun pedido en proceso")
        info = dumps({"id_pedido": o["id_pedido"], "estado": o["estado"], "cantidad_items": o["lineas"]})
        if o["estado"] != "listo":
            raise WsError(ESTADO_TEXTO[o["estado"]], info)
        return info, "El pedido esta listo para descargar"

    def m_marcar_pedido(self, phone, datos):
        o = self.last_order(phone, ("listo", "descargado"))
        if o is None:
            raise WsError("No hay ningun pedido listo para marcar")
        o["estado"] = "descargado"
        return "", "Pedido marcado como descargado"

    def m_enviar_pedido(self, phone, datos):
        lineas = parse_json(datos, list)
        o = self.last_order(phone, ("listo", "descargado"))
        if o is None:
            raise WsError("No hay ningun pedido en proceso para recibir")
        for ln in lineas:
            if not isinstance(ln, dict) or not str(ln.get("codigo", "")).strip():
                raise WsError("Linea de pedido invalida")
            if as_int(ln.get("id_pedido_web")) != o["id_pedido"]:
                raise WsError("La linea no corresponde al pedido %d" % o["id_pedido"])
        lineas, self.perder = lineas[:max(0, len(lineas) - self.perder)], 0  # control "perder"
        for ln in lineas:
            o["recibidas"][str(ln["codigo"])] = ln
            if as_int(ln.get("finalizar")) == 1:
                o["estado"], o["nombre_gerente"] = "finalizado", str(ln.get("nombre_gerente") or "")
        return dumps({"cantidad_items": len(lineas)}), "Recibidos %d items" % len(lineas)

    def m_anular_pedido(self, phone, datos):
        o = self.last_order(phone, ACTIVE)
        if o is None:
            raise WsError("No hay ningun pedido para anular")
        o["estado"] = "anulado"
        if os.path.exists(o["db"]):
            os.remove(o["db"])
        return "", "Pedido anulado"

    def m_enviar_marcaciones(self, phone, datos):
        d = parse_json(datos, dict)
        if self.branch("id_sucursal", as_int(d.get("id_sucursal"))) is None:
            raise WsError("Sucursal no encontrada: " + str(d.get("id_sucursal")))
        if not str(d.get("fecha_hora_inicial", "")).strip():
            raise WsError("Falta la fecha y hora de entrada")
        self.marcaciones.append(dict(d, phone=phone, id=len(self.marcaciones) + 1))
        return "", "Marcacion registrada"

    # ---- dispatch ----
    def call(self, metodo, phone, datos):
        """Returns (http status, body text)."""
        fail = self.failures.get(metodo)
        if fail and fail["veces"] != 0:
            if fail["veces"] > 0:
                fail["veces"] -= 1
                if fail["veces"] == 0:
                    del self.failures[metodo]
            if fail["http"]:
                self.calls.append({"metodo": metodo, "phone": phone, "s_datos": datos, "s_status": "http"})
                return fail["http"], fail["mensaje"]
            status, mensaje, resp = "error", fail["mensaje"], ""
        else:
            try:
                handler = getattr(self, "m_" + metodo, None) if re.fullmatch(r"[a-z_0-9]+", metodo) else None
                if handler is None:
                    raise WsError("Metodo desconocido: " + metodo)
                if metodo in ORDER_METHODS:
                    self.require_enabled(phone)
                resp, mensaje = handler(phone, datos)
                status = "success"
            except WsError as e:
                status, mensaje, resp = "error", str(e), e.datos
        self.calls.append({"metodo": metodo, "phone": phone, "s_datos": datos, "s_status": status})
        return 200, dumps({"s_status": status, "s_mensaje": mensaje, "s_datos": resp})

    def download(self, name):
        if not name.endswith(".db"):
            return None
        o = self.last_order(name[:-3], ("listo", "descargado"))
        if o is None or not os.path.exists(o["db"]):
            return None
        with open(o["db"], "rb") as f:
            return f.read()

    # ---- test control ----
    def control(self, action, body):
        phone = body.get("phone", "")
        if action == "state":
            return self.snapshot()
        if action == "reset":
            self.reset()
            return {}
        if action in ("enable", "disable"):
            if phone not in self.phones:
                raise ValueError("unknown phone " + phone)
            self.phones[phone]["estado"] = "habilitado" if action == "enable" else "deshabilitado"
            return {"phone": phone, "estado": self.phones[phone]["estado"]}
        if action == "phone":
            p = self.phones.setdefault(phone, {"estado": "pendiente", "nombre": "", "ruc": "", "es_supermercado": 0,
                                               "es_grupo_empresarial": 0, "version_code": self.version_code,
                                               "push_id": self.push_ids.get(phone, "")})
            p.update({k: v for k, v in body.items() if k != "phone"})
            return {"phone": phone, **p}
        if action == "fail":
            metodo = body.get("metodo", "")
            veces = as_int(body.get("veces", -1))
            if veces == 0:
                self.failures.pop(metodo, None)
            else:
                self.failures[metodo] = {"mensaje": body.get("mensaje", "Error simulado"), "veces": veces,
                                         "http": as_int(body.get("http", 0))}
            return {"failures": self.failures}
        if action == "perder":  # the next enviar_pedido loses its last N lines
            self.perder = as_int(body.get("lineas"))
            return {"perder": self.perder}
        if action == "order_state":
            o = self.last_order(phone)
            if o is None or body.get("estado") not in ORDER_STATES:
                raise ValueError("no order for phone or bad estado")
            o["estado"] = body["estado"]
            return {"id_pedido": o["id_pedido"], "estado": o["estado"]}
        if action == "branch":
            b = self.branch("id_sucursal", as_int(body.get("id_sucursal")))
            if b is None:
                raise ValueError("unknown branch")
            b.update({k: v for k, v in body.items() if k != "id_sucursal"})
            if "ultima_conexion_hace_segundos" in body:
                b["ultima_conexion"] = time.time() - float(body["ultima_conexion_hace_segundos"])
            return {k: v for k, v in b.items()}
        raise ValueError("unknown action " + action)

    def snapshot(self):
        orders = [{k: v for k, v in o.items() if k != "recibidas"} | {"recibidas": list(o["recibidas"].values())}
                  for o in self.orders]
        return {"phones": self.phones, "push_ids": self.push_ids, "orders": orders,
                "marcaciones": self.marcaciones, "failures": self.failures, "calls": self.calls}


class Handler(BaseHTTPRequestHandler):
    state = None  # set in main
    verbose = False

    def log_message(self, fmt, *args):
        if self.verbose:
            super().log_message(fmt, *args)

    def reply(self, code, body, ctype="application/json; charset=utf-8"):
        data = body if isinstance(body, bytes) else body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = urllib.parse.urlsplit(self.path).path
        if path == ENDPOINT:
            return self.reply(200, "ok", "text/plain; charset=utf-8")
        if path == "/control/state":
            with self.state.lock:
                return self.reply(200, json.dumps({"ok": True, **self.state.snapshot()}))
        if path.startswith(DOWNLOADS):
            with self.state.lock:
                data = self.state.download(urllib.parse.unquote(path[len(DOWNLOADS):]))
            if data is not None:
                return self.reply(200, data, "application/octet-stream")
        self.reply(404, "not found", "text/plain; charset=utf-8")

    def do_POST(self):
        path = urllib.parse.urlsplit(self.path).path
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if path == ENDPOINT:
            form = self.form(body)
            with self.state.lock:
                code, text = self.state.call(form.get("s_metodo", ""), form.get("s_identificador", ""),
                                             form.get("s_datos", ""))
            return self.reply(code, text)
        if path.startswith("/control/"):
            try:
                req = json.loads(body or b"{}")
                with self.state.lock:
                    out = self.state.control(path[len("/control/"):], req if isinstance(req, dict) else {})
                return self.reply(200, json.dumps({"ok": True, **out}))
            except (ValueError, TypeError) as e:
                return self.reply(400, json.dumps({"ok": False, "error": str(e)}))
        self.reply(404, "not found", "text/plain; charset=utf-8")

    def form(self, body):
        ctype = self.headers.get("Content-Type", "")
        if ctype.lower().startswith("multipart/"):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode("latin-1") + b"\r\n\r\n" + body)
            out = {}
            for part in msg.iter_parts():
                name = part.get_param("name", header="content-disposition")
                if name:
                    out[name] = (part.get_payload(decode=True) or b"").decode(part.get_content_charset() or "utf-8")
            return out
        return {k: v[0] for k, v in urllib.parse.parse_qs(body.decode("utf-8"), keep_blank_values=True).items()}


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the app's web service (tests and local runs).")
    ap.add_argument("--port", type=int, required=True)
    ap.add_argument("--seed", default=os.path.join(HERE, "seed.json"))
    ap.add_argument("--state", default=None, help="folder for the order databases (default: a temp dir)")
    ap.add_argument("--verbose", action="store_true", help="log each request to stderr")
    args = ap.parse_args()
    state_dir = args.state or tempfile.mkdtemp(prefix="superpro-ws-")
    os.makedirs(state_dir, exist_ok=True)
    Handler.state, Handler.verbose = State(args.seed, state_dir), args.verbose
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("listening on %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
    return 0


if __name__ == "__main__":
    sys.exit(main())
