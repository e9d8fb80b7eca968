CREATE TABLE IF NOT EXISTS gl_cashflowitem (
    id BIGINT PRIMARY KEY,
    number VARCHAR(100),
    name VARCHAR(200),
    masterid BIGINT
);

CREATE TABLE IF NOT EXISTS ai_basedatamapping (
    id BIGINT PRIMARY KEY,
    number VARCHAR(100),
    name VARCHAR(200)
);
